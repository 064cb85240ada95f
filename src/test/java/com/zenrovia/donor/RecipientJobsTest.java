/*
 * Robolectric tests drive the recipient's screens end to end: the dashboard's raise-request form,
 * the My Requests list, the map and detail screens of a request, and the donor contact and cancel
 * screens. Each test first builds its users and requests straight at the backend through the
 * support helpers, then logs in and taps through the real activities. After each tap that reaches
 * the backend it calls settle() before asserting, because replies and dialogs only appear after
 * that. The backend's own lists are read back to check what the screens actually sent.
 */
package com.zenrovia.donor;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evnefen.widget.PullToLoadView;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonObject;
import com.zenrovia.donor.models.BloodRequestModel;
import com.zenrovia.donor.ui.Activity.BloodReqDetailActivity;
import com.zenrovia.donor.ui.Activity.BloodReqDetailOnMapActivity;
import com.zenrovia.donor.ui.Activity.CancelRequestActivity;
import com.zenrovia.donor.ui.Activity.ContactDonorActivity;
import com.zenrovia.donor.ui.Activity.DashboardActivity;
import com.zenrovia.donor.ui.Activity.MapsTempActivity;
import com.zenrovia.donor.utils.AppUtils;
import com.zenrovia.donor.utils.ValidationRules;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.Locale;

import static com.zenrovia.donor.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Recipient jobs: raise a blood request, follow my requests, see and settle the donors who answered. */
@RunWith(RobolectricTestRunner.class)
public class RecipientJobsTest {

    /**
     * One password shared by every user these tests create, so any helper can open a session for a
     * mobile number alone.
     */
    private static final String PW = "secret5";
    /**
     * Extra name under which a tapped request is handed to the next screen as a parcelable
     * BloodRequestModel.
     */
    private static final String KEY = "com.zenrovia.donor.model.BloodRequestObject.par";
    /**
     * Blood bank address used both by the stubbed geocoder on the map picker and by requests
     * raised at the backend, so each path shows the same text.
     */
    private static final String BANK = "City Blood Bank, 2 Hill Road, Pune";

    @Test
    public void raiseRequestForAnotherPatientAppearsUnderMyRequests() throws Exception {
        // Group 3 is only the user's own group; the request below is raised for another patient
        // with a group picked from the list.
        String mobile = recipient(3);
        DashboardActivity dashboard = dashboard(mobile).get();
        dashboard.findViewById(R.id.raiseRequestCardView).performClick();
        settle();
        dashboard.findViewById(R.id.rdForOther).performClick();
        type(dashboard, R.id.etOtherPatientName, "Ravi Kumar");
        type(dashboard, R.id.etOtherPatientRelation, "Brother");
        dashboard.findViewById(R.id.otherPatientBloodGroupEditText).performClick();
        // The form is expected to send list row 6 as bloodGroupId 7, which the check on sent below
        // confirms.
        pickFromList(6); // O +ve
        type(dashboard, R.id.etAttentiveMobile, "9876543210");
        dashboard.findViewById(R.id.rdPlateletes).performClick();
        neededTomorrow(dashboard);
        dashboard.findViewById(R.id.etBloodBankAddress).performClick();
        // Stubs the geocoder to answer with BANK, so the address field and the row below both read
        // that exact string.
        pickOnMap(dashboard, new LatLng(18.52, 73.85));
        type(dashboard, R.id.etPinCode, "411001");
        type(dashboard, R.id.etTelephoneNumber, "9123456780");
        type(dashboard, R.id.etReason, "low hb");
        dashboard.findViewById(R.id.btnSubmitBloodRequest).performClick();
        settle();

        assertTrue(showing(dashboard.getString(R.string.blood_request_created_successfully)));
        // Opening My Requests after the submit reloads the list, so row 0 is the request just
        // raised.
        View row = row(myRequestList(dashboard), 0);
        assertEquals("Ravi Kumar", text(row, R.id.tvPatientName));
        assertEquals(BANK, text(row, R.id.tvBloodBankAddress));
        assertEquals("APPROVAL_PENDING", text(row, R.id.tvRequestStatus));
        // The backend's copy is checked as well as the row, proving the platelets choice, the
        // picked group, the map latitude and the attendant's mobile were all sent.
        JsonObject sent = myRequests(mobile).get(0).getAsJsonObject();
        assertEquals("PLATELETS", sent.get("bloodDonationType").getAsString());
        assertEquals(7, sent.get("bloodGroupId").getAsInt());
        assertEquals(18.52, sent.getAsJsonObject("addressModel").get("bankLat").getAsDouble(), 1e-9);
        assertEquals("9876543210", sent.getAsJsonObject("otherPatientModel").get("otherPatientMobile").getAsString());
        assertEquals("", sent.getAsJsonObject("otherPatientModel").get("otherPatientBirthDate").getAsString()); // not the user's own
    }

    @Test
    public void aReasonShorterThanThreeCharactersIsNotValid() { // no screen calls isValidReason
        assertFalse(new ValidationRules().isValidReason(""));
        assertFalse(new ValidationRules().isValidReason("ab"));
        assertTrue(new ValidationRules().isValidReason("low hb"));
    }

    @Test
    public void leavingTheMapWithoutAPlaceAsksForTheBloodBank() throws Exception {
        // Self request: only units, time and the blood bank are filled, so the missing address is
        // the only thing that can stop the submit.
        String mobile = recipient(1);
        DashboardActivity dashboard = dashboard(mobile).get();
        dashboard.findViewById(R.id.raiseRequestCardView).performClick();
        settle();
        type(dashboard, R.id.etBloodUnits, "2");
        neededTomorrow(dashboard);
        dashboard.findViewById(R.id.etBloodBankAddress).performClick();
        ActivityController<MapsTempActivity> map = openMap(dashboard);
        // Backing out delivers the picker's result with no place in it, leaving the address empty.
        map.get().onBackPressed();
        deliverResult(dashboard, map.get());
        dashboard.findViewById(R.id.btnSubmitBloodRequest).performClick();
        settle();

        assertEquals(dashboard.getString(R.string.provide_bank_address), lastAlertMessage());
        // The backend list stays empty, so the alert came before any create call.
        assertEquals(0, myRequests(mobile).size());
    }

    @Test
    public void raisingWithTheServerUnreachableLeavesNoSpinner() throws Exception {
        String mobile = recipient(1);
        final DashboardActivity dashboard = dashboard(mobile).get();
        dashboard.findViewById(R.id.raiseRequestCardView).performClick();
        settle();
        type(dashboard, R.id.etBloodUnits, "2");
        neededTomorrow(dashboard);
        dashboard.findViewById(R.id.etBloodBankAddress).performClick();
        pickOnMap(dashboard, new LatLng(18.52, 73.85));
        type(dashboard, R.id.etPinCode, "411001");
        // The finally block restores reachability even if the click throws, so the tests that
        // follow still reach the backend.
        serverReachable(false);
        try {
            dashboard.findViewById(R.id.btnSubmitBloodRequest).performClick();
            settle();
        } finally {
            serverReachable(true);
        }
        // Besides the error alert, the spinner shown for the call must be gone.
        assertFalse(progressShown());
        assertEquals(dashboard.getString(R.string.server_error), lastAlertMessage());
        assertEquals(0, myRequests(mobile).size());
    }

    @Test
    public void myRequestsPostTheReadFlagAndOpenByStatus() throws Exception {
        String mobile = recipient(2);
        JsonObject session = session(mobile, PW);
        // Raised first, so with the list sorted newest first the rejected request is row 1 and the
        // approved one row 0.
        long rejected = raise(session, 2, "2030-01-10");
        admin(rejected, "REJECTED");
        long approved = raise(session, 2, "2030-01-12");
        admin(approved, "PENDING");
        DashboardActivity dashboard = dashboard(mobile).get();
        RecyclerView list = myRequestList(dashboard);
        // Both requests appear whatever the admin decided.
        assertEquals(2, list.getAdapter().getItemCount());
        serverReachable(false); // the connection drops as the first row is tapped
        row(list, 0).performClick();
        settle();
        serverReachable(true);
        assertFalse(progressShown());
        assertEquals(dashboard.getString(R.string.network_error_message), lastAlertMessage());

        // A rejected request only explains itself in an alert and opens nothing.
        row(list, 1).performClick();
        settle();
        assertEquals(dashboard.getString(R.string.info_of_rejected_request), lastAlertMessage());
        // Same row tapped again now that the backend is back; this time it opens the map screen
        // with that request.
        row(list, 0).performClick();
        settle();
        Intent opened = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(BloodReqDetailOnMapActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(approved, ((BloodRequestModel) opened.getParcelableExtra(KEY)).getDonationRequestId());
        // After these taps the backend holds isRead as 1 on both requests, the rejected one
        // included.
        for (int i = 0; i < 2; i++) {
            assertEquals(1, myRequests(mobile).get(i).getAsJsonObject().get("isRead").getAsInt());
        }
    }

    @Test
    public void requesterCallsMarksReceivedAndFulfils() throws Exception {
        String mobile = recipient(5);
        long id = raise(session(mobile, PW), 5, "2030-02-01");
        admin(id, "PENDING");
        // Three donors accept in turn; only the third is marked received at the backend before the
        // screen opens.
        String donor = acceptingDonor(id, 5), second = acceptingDonor(id, 5), third = acceptingDonor(id, 5);
        long thirdId = session(third, PW).getAsJsonObject("userPojo").getAsJsonObject("userModel").get("userId").getAsLong();
        call("v2/donation/requestReceivedByRecipeint", "{\"donationRequestId\":" + id + ",\"donorId\":" + thirdId + "}", session(mobile, PW));
        ActivityController<DashboardActivity> home = dashboard(mobile);
        BloodReqDetailOnMapActivity screen = openOnMap(home.get());

        GoogleMap map = ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.gmap)).getMap();
        // Marker 0 is the blood bank, and marker 1 carries the name of the first donor to accept.
        assertEquals("Blood bank", map.getMarkers().get(0).getTitle());
        Marker donorMarker = map.getMarkers().get(1);
        assertEquals("Donor " + donor, donorMarker.getTitle());
        screen.findViewById(R.id.showDonorListButton).performClick();
        settle();
        View row = row((RecyclerView) screen.findViewById(R.id.recyclerView), 0);
        // Calling hands the donor's number to the dialer with ACTION_DIAL.
        row.findViewById(R.id.donorCallButton).performClick();
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + donor, dial.getDataString());
        row.findViewById(R.id.markAsReceivedButton).performClick();
        // confirm() taps YES and waits, so the row below is read after the backend answers.
        confirm();
        assertEquals("RECEIVED", text(row((RecyclerView) screen.findViewById(R.id.recyclerView), 0), R.id.donorStatusTextView));
        View moved = row((RecyclerView) screen.findViewById(R.id.recyclerView), 2); // the received rows sort first
        assertEquals("Donor " + second, text(moved, R.id.donorNameTextView));
        assertTrue(moved.findViewById(R.id.markAsReceivedButton).isEnabled());
        assertEquals("Mark received", text(moved, R.id.markAsReceivedButton));
        screen.findViewById(R.id.requestFulfulledButton).performClick();
        confirm();
        // Once the request is fulfilled the button is disabled, and the backend status agrees.
        assertFalse(screen.findViewById(R.id.requestFulfulledButton).isEnabled());
        assertEquals("FULFILLED", myRequests(mobile).get(0).getAsJsonObject().get("status").getAsString());

        screen.finish();
        // Pausing and resuming the dashboard reloads My Requests, which now shows the fulfilled
        // status.
        home.pause().resume();
        assertEquals("FULFILLED", text(row(myRequestList(home.get()), 0), R.id.tvRequestStatus));
    }

    @Test
    public void mapScreenTakesATapBeforeTheMapIsReadyAndKeepsOneLocationClient() throws Exception {
        String mobile = recipient(7);
        admin(raise(session(mobile, PW), 7, "2030-02-02"), "PENDING");
        DashboardActivity home = dashboard(mobile).get();
        row(myRequestList(home), 0).performClick();
        settle();
        // Only create() runs, so the activity exists but the map is not ready when the Map button
        // is tapped.
        ActivityController<BloodReqDetailOnMapActivity> screen = Robolectric.buildActivity(BloodReqDetailOnMapActivity.class,
                shadowOf(home).getNextStartedActivity()).create();
        // Kept so it can be compared after the map is ready.
        GoogleApiClient first = ReflectionHelpers.getField(screen.get(), "mGoogleApiClient");
        screen.get().findViewById(R.id.showMapListButton).performClick(); // Map, before the map is ready
        // Bringing the activity to resumed and visible lets the map come up and its location
        // client connect.
        screen.start().resume().visible();
        settle();
        assertFalse(first.isConnected() || first.isConnecting()); // the map's own client replaced it
        // The field now holds another client, and that one is connected.
        GoogleApiClient second = ReflectionHelpers.getField(screen.get(), "mGoogleApiClient");
        assertTrue(second.isConnected());
    }

    @Test
    public void requesterCancelsFromTheMapAndTheRowGoes() throws Exception {
        String mobile = recipient(4);
        long id = raise(session(mobile, PW), 4, "2030-03-01");
        admin(id, "PENDING");
        ActivityController<DashboardActivity> home = dashboard(mobile);
        BloodReqDetailOnMapActivity screen = openOnMap(home.get());

        // Cancelling from the menu needs no confirmation in this test; the alert and backend
        // status both show the cancel.
        shadowOf(screen).clickMenuItem(R.id.action_cancel_request);
        settle();
        assertEquals(screen.getString(R.string.request_canceled_success), lastAlertMessage());
        assertEquals("CANCELED", myRequests(mobile).get(0).getAsJsonObject().get("status").getAsString());
        // The second tap is not followed by settle(), so this message is expected as soon as it is
        // tapped.
        shadowOf(screen).clickMenuItem(R.id.action_cancel_request);
        assertEquals("Request has been already canceled.", lastAlertMessage());
        screen.finish();
        home.pause().resume();
        // After a reload the cancelled request is no longer listed.
        assertEquals(0, myRequestList(home.get()).getAdapter().getItemCount());
    }

    @Test
    public void fulfilledRequestShowsItsDonorsAndCannotBeCancelled() throws Exception {
        String mobile = recipient(8);
        long id = raise(session(mobile, PW), 8, "2030-04-01");
        admin(id, "PENDING");
        String donor = acceptingDonor(id, 8), second = acceptingDonor(id, 8);
        JsonObject session = session(mobile, PW);
        long donorId = session(donor, PW).getAsJsonObject("userPojo").getAsJsonObject("userModel").get("userId").getAsLong();
        // One donor is marked received and the request fulfilled at the backend, so the dashboard
        // opens the detail screen, not the map screen.
        call("v2/donation/requestReceivedByRecipeint", "{\"donationRequestId\":" + id + ",\"donorId\":" + donorId + "}", session);
        call("v2/donation/requestFulfilledByRecipeint", "{\"donationRequestId\":" + id + "}", session);
        ActivityController<DashboardActivity> home = dashboard(mobile);
        row(myRequestList(home.get()), 0).performClick();
        settle();
        BloodReqDetailActivity details = Robolectric.buildActivity(BloodReqDetailActivity.class,
                shadowOf(home.get()).getNextStartedActivity()).setup().get();
        settle();

        // A fulfilled request hides the action buttons.
        assertEquals(View.GONE, details.findViewById(R.id.btnLayout).getVisibility());
        // The request was raised with group 8, which this screen shows as O -ve.
        assertEquals("O -ve", ((TextView) details.findViewById(R.id.tvBloodGroup)).getText().toString());
        assertEquals(BANK, ((TextView) details.findViewById(R.id.tvBloodBankAddress)).getText().toString());
        RecyclerView donors = (RecyclerView) details.findViewById(R.id.respondedDonorsRecyclerView);
        for (int i = 0; i < 2; i++) {
            // Each responding donor's row shows today's date in the app's date format, and the
            // same street address.
            assertEquals(AppUtils.convertLongToDateInString(System.currentTimeMillis()), text(row(donors, i), R.id.tvDonationDate));
            assertEquals("1 Main Street", text(row(donors, i), R.id.tvAddress));
        }
        assertEquals("Donor " + donor, text(row(donors, 0), R.id.tvName));
        View donorRow = row(donors, 1);
        assertEquals("Donor " + second, text(donorRow, R.id.tvName));
        donorRow.performClick();
        ContactDonorActivity contact = Robolectric.buildActivity(ContactDonorActivity.class,
                shadowOf(details).getNextStartedActivity()).setup().get();
        // Tapping contact shows the selected donor's mobile, here the second donor's.
        contact.findViewById(R.id.btnContactDonor).performClick();
        assertEquals(second, ((TextView) contact.findViewById(R.id.tvMobile)).getText().toString());
        // Fulfilling again on a fulfilled request only reports its status.
        contact.findViewById(R.id.btnFullfill).performClick();
        settle();
        assertEquals("The request is FULFILLED.", lastAlertMessage());
        contact.findViewById(R.id.btnCancel).performClick();
        CancelRequestActivity cancel = Robolectric.buildActivity(CancelRequestActivity.class,
                shadowOf(contact).getNextStartedActivity()).setup().get();
        // Cancelling a fulfilled request fails, and after a reload the status is still FULFILLED.
        cancel.findViewById(R.id.btnCancelRequest).performClick();
        settle();
        assertEquals(cancel.getString(R.string.request_canceled_faild), lastAlertMessage());
        home.pause().resume();
        assertEquals("FULFILLED", text(row(myRequestList(home.get()), 0), R.id.tvRequestStatus));
    }

    @Test
    public void expiredRequestIsCancelledFromItsDetails() throws Exception {
        String mobile = recipient(6);
        // A past donation day and no admin decision, so the list shows the request as expired.
        raise(session(mobile, PW), 6, "2020-01-01");
        ActivityController<DashboardActivity> home = dashboard(mobile);
        RecyclerView list = myRequestList(home.get());
        assertEquals("REQUEST_EXPIRED", text(row(list, 0), R.id.tvRequestStatus));
        row(list, 0).performClick();
        settle();
        BloodReqDetailActivity details = Robolectric.buildActivity(BloodReqDetailActivity.class,
                shadowOf(home.get()).getNextStartedActivity()).setup().get();

        // Unlike a fulfilled request, an expired one keeps its buttons; child 0 is tapped to reach
        // the cancel screen.
        assertEquals(View.VISIBLE, details.findViewById(R.id.btnLayout).getVisibility());
        ((android.view.ViewGroup) details.findViewById(R.id.btnLayout)).getChildAt(0).performClick();
        CancelRequestActivity cancel = Robolectric.buildActivity(CancelRequestActivity.class,
                shadowOf(details).getNextStartedActivity()).setup().get();
        cancel.findViewById(R.id.btnCancelRequest).performClick();
        settle();
        // This cancel succeeds, and after a reload the row is gone.
        assertEquals(cancel.getString(R.string.request_canceled_success), lastAlertMessage());
        assertEquals("CANCELED", myRequests(mobile).get(0).getAsJsonObject().get("status").getAsString());
        home.pause().resume();
        assertEquals(0, myRequestList(home.get()).getAdapter().getItemCount());
    }

    // ---- set-up straight at the backend (not what these tests are about) ----

    /** An approved user whose name the request form accepts (letters only), of the blood group. */
    private static String recipient(int bloodGroupId) throws Exception {
        // A fresh number each call keeps users from separate tests apart.
        String mobile = newMobile();
        // Registration with the group the test asks for; the letters-only name is one the request
        // form accepts.
        JsonObject signUp = call("user/registration", "{\"userModel\":{\"roleId\":2,\"name\":\"Asha Rao\",\"mobileNumber\":\""
                + mobile + "\",\"password\":\"" + PW + "\",\"emailId\":\"r" + mobile + "@mail.example\",\"addressLine\":\"5 Lake Road\","
                + "\"latitude\":18.5,\"longitude\":73.8},\"userBiologicalInfoModel\":{\"bloodGroupId\":" + bloodGroupId
                + ",\"weight\":60,\"hemoglobinLevels\":13.0,\"dob\":\"1985-02-03\",\"gender\":\"Female\",\"isTemporaryDiseaseFlag\":0}}", null);
        long userId = signUp.getAsJsonObject("userPojo").getAsJsonObject("userModel").get("userId").getAsLong();
        // Verifies with the OTP the backend last issued for that number.
        call("verifyotp", "{\"otp\":\"" + Start.BACKEND.lastOtp(mobile) + "\"}", null);
        // The admin activates the account, so the user can log in.
        call("v2/admin/markUserApprovalStatus", "{\"userId\":" + userId + ",\"accountStatus\":\"active\"}",
                session(ADMIN_MOBILE, ADMIN_PASSWORD));
        return mobile;
    }

    /** Raises a request of the user's at the backend; its id. */
    private static long raise(JsonObject session, int bloodGroupId, String day) throws Exception {
        // A self request for the given day at BANK, with the bank's coordinates, raised in the
        // user's session.
        call("v2/donation/createrequest", "{\"bloodGroupId\":" + bloodGroupId + ",\"donationDate\":\"" + day
                + "\",\"patientName\":\"Asha Rao\",\"dob\":\"1985-02-03\",\"message\":\"Surgery\",\"noOfUnitsOfBlood\":2,"
                + "\"addressModel\":{\"addressString\":\"" + BANK + "\",\"bankLat\":18.52,\"bankLong\":73.85},"
                + "\"otherPatientModel\":{\"requestForType\":\"SELF\"}}", session);
        // The list comes back newest first, so asking for one entry yields the id of the request
        // just raised.
        return call("v2/donationrequest/getRecipientList", "{\"length\":1}", session).getAsJsonObject("responseMap")
                .getAsJsonArray("recipientList").get(0).getAsJsonObject().get("donationRequestId").getAsLong();
    }

    /** The admin's decision on a raised request. */
    private static void admin(long requestId, String status) throws Exception {
        call("v2/admin/markRaisedRequestStatus", "{\"donationRequestId\":" + requestId + ",\"donationRequestStatus\":\""
                + status + "\"}", session(ADMIN_MOBILE, ADMIN_PASSWORD));
    }

    /** A donor of the group who accepts the request (the received-requests job); the donor's mobile. */
    private static String acceptingDonor(long requestId, int bloodGroupId) throws Exception {
        // A new approved donor of the same group accepts the request in its own session.
        String donor = approvedDonor(PW, bloodGroupId);
        call("v2/donationrequest/updateTransaction", "{\"donationRequestId\":" + requestId + ",\"status\":\"ACCEPTED\"}",
                session(donor, PW));
        return donor;
    }

    /** The user's requests as the backend holds them, newest first. */
    private static com.google.gson.JsonArray myRequests(String mobile) throws Exception {
        // An empty filter asks for the whole list; tests index it from 0 as the newest.
        return call("v2/donationrequest/getRecipientList", "{}", session(mobile, PW)).getAsJsonObject("responseMap")
                .getAsJsonArray("recipientList");
    }

    // ---- driving the screens ----

    /** Logs in on the login screen and opens the dashboard it leads to. */
    private static ActivityController<DashboardActivity> dashboard(String mobile) {
        // Logging in starts the dashboard; its intent is taken from the login screen and built
        // here.
        Intent next = shadowOf(login(mobile, PW)).getNextStartedActivity();
        // setup() runs create, start, resume and visible, so the dashboard is on screen before the
        // settle.
        ActivityController<DashboardActivity> home = Robolectric.buildActivity(DashboardActivity.class, next).setup();
        settle();
        return home;
    }

    /** My Requests from the dashboard card; its list once the first page is in. */
    private static RecyclerView myRequestList(DashboardActivity dashboard) {
        // The card is only clicked when the list is not yet shown, so calling this twice does not
        // reopen My Requests.
        if (dashboard.findViewById(R.id.pullToLoadView3) == null) {
            dashboard.findViewById(R.id.myRequestCardView).performClick();
            settle();
        }
        return ((PullToLoadView) dashboard.findViewById(R.id.pullToLoadView3)).getRecyclerView();
    }

    /** Taps the first of My Requests and opens the map screen it starts. */
    private static BloodReqDetailOnMapActivity openOnMap(DashboardActivity dashboard) {
        // Whether the map screen opens depends on the request's status, as the other tests show.
        row(myRequestList(dashboard), 0).performClick();
        settle();
        // The started intent carries the tapped request; setup() plus settle() lets the screen
        // load its donors.
        BloodReqDetailOnMapActivity screen = Robolectric.buildActivity(BloodReqDetailOnMapActivity.class,
                shadowOf(dashboard).getNextStartedActivity()).setup().get();
        settle();
        return screen;
    }

    /**
     * Returns the item view of the row at position, laid out first so that it exists.
     */
    private static View row(RecyclerView list, int position) {
        // A RecyclerView only binds view holders during layout, so a fixed 1080 by 4000 size is
        // forced; the tall height lets several rows bind, and without it
        // findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Text of the TextView with that id inside a row or screen.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Sets the field's text directly, as typing would, without key events.
     */
    private static void type(DashboardActivity dashboard, int id, String text) {
        ((EditText) dashboard.findViewById(id)).setText(text);
    }

    /** Whether an alert with the message is on screen (a progress dialog may have come after it). */
    private static boolean showing(String message) {
        // Every dialog shown so far is scanned, not only the last, because a progress dialog may
        // be the latest.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView text = dialog.findViewById(android.R.id.message);
            // Only showing, non-progress dialogs with a message view count, and the text must
            // match exactly.
            if (dialog.isShowing() && !(dialog instanceof ProgressDialog) && text != null && message.equals(text.getText().toString())) {
                return true;
            }
        }
        return false;
    }

    /** Picks a row of the list dialog shown last. */
    private static void pickFromList(int which) {
        // The list picker is a support-library AlertDialog, unlike the framework dialogs that
        // confirm() reads.
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The row position also serves as its id.
        dialog.getListView().performItemClick(null, which, which);
        settle();
    }

    /** "When needed": Tomorrow, then the time picker's OK. */
    private static void neededTomorrow(DashboardActivity dashboard) {
        dashboard.findViewById(R.id.etWhenNeeded).performClick();
        // Row 1 of the when-needed list is Tomorrow, which opens a time picker.
        pickFromList(1);
        Dialog time = ShadowDialog.getLatestDialog();
        ((TimePickerDialog) time).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** Answers YES on the confirmation shown last and waits for the reply. */
    private static void confirm() {
        // Only the latest alert is answered, so call this straight after the tap that raised it.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** The map picker the form started for result, up and ready. */
    private static ActivityController<MapsTempActivity> openMap(DashboardActivity dashboard) {
        // Peeking leaves the intent queued, so deliverResult can still take it later.
        ShadowActivity.IntentForResult started = shadowOf(dashboard).peekNextStartedActivityForResult();
        // Fails early if the form started some other screen.
        assertEquals(MapsTempActivity.class.getName(), started.intent.getComponent().getClassName());
        // The picker is built from the form's own intent, so its result belongs to that request.
        ActivityController<MapsTempActivity> map = Robolectric.buildActivity(MapsTempActivity.class, started.intent).setup();
        settle();
        return map;
    }

    /** Taps the point on the map picker, where the geocoder knows the blood bank, and hands the result back. */
    private static void pickOnMap(DashboardActivity dashboard, LatLng point) {
        MapsTempActivity map = openMap(dashboard).get();
        // An Address whose first line is BANK, so the picker reports that exact string.
        Address bank = new Address(Locale.getDefault());
        bank.setFeatureName("City Blood Bank");
        bank.setAddressLine(0, BANK);
        // The picker's own geocoder is stubbed to return this address for the tapped point.
        shadowOf((Geocoder) ReflectionHelpers.getField(map, "geocoder")).setFromLocation(Collections.singletonList(bank));
        ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.map)).getMap().performClick(point);
        // A tap with a known place should close the picker at once.
        assertTrue(map.isFinishing());
        deliverResult(dashboard, map);
    }

    /**
     * Hands the picker's result code and data to the dashboard as the answer to the form's
     * request.
     */
    private static void deliverResult(DashboardActivity dashboard, MapsTempActivity map) {
        // Consumes the intent that openMap only peeked.
        ShadowActivity.IntentForResult started = shadowOf(dashboard).getNextStartedActivityForResult();
        // The dashboard sees this as its activity result; settle() lets the form update before the
        // test goes on.
        shadowOf(dashboard).receiveResult(started.intent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        settle();
    }
}
