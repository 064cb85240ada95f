/*
 * Robolectric tests that drive the donor's dashboard against the backend reached through call().
 * Each test first builds its data with backend calls: an approved donor, an approved request, and
 * sometimes an accepted and received donation. It then logs in through dashboardController, clicks
 * cards and rows, and calls settle() after each step that waits on a reply. Results are checked on
 * the screens and also read back from the backend through transaction, history and donorsSeenBy.
 * The list, row, hasText and find helpers locate rows by their shown text inside the laid-out
 * RecyclerView of the dashboard's container.
 */
package com.zenrovia.donor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenrovia.donor.ui.Activity.BloodReqDetailOnMapActivity;
import com.zenrovia.donor.ui.Activity.DashboardActivity;
import com.zenrovia.donor.ui.Activity.DonationDetailActivity;
import com.zenrovia.donor.ui.Activity.NotificationDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.zenrovia.donor.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Donor jobs driven from the donor's dashboard: received requests, accept or withdraw, donation history, notifications.
 * Each test uses its own blood group, so the requests and notifications of the others do not reach its donor.
 */
@RunWith(RobolectricTestRunner.class)
public class DonorRequestJobsTest {

    /**
     * A received request shows the new-request marker until it is tapped. The tap records the read
     * on the backend and starts the map screen for that request.
     */
    @Test
    public void receivedRequestIsMarkedReadAndOpenedOnTheMap() throws Exception {
        // The second argument is the blood group. approvedRequest creates its recipient the same
        // way with the same group, so this donor is one the request can reach.
        String donor = approvedDonor("pw", 2);
        long request = approvedRequest(2, "Asha Rao").id;
        DashboardActivity dashboard = dashboardController(donor, "pw").get();
        // The card swaps the list into the container. settle() lets the load finish before list()
        // looks for the RecyclerView.
        dashboard.findViewById(R.id.receivedRequestCardView).performClick();
        settle();
        RecyclerView list = list(dashboard);
        View row = row(list, "Asha Rao");
        assertEquals(View.VISIBLE, row.findViewById(R.id.newRequestImageView).getVisibility());
        row.performClick();
        settle();
        // Robolectric's getNextStartedActivity returns the pending intent and removes it, so each
        // started screen can be read only once.
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(BloodReqDetailOnMapActivity.class.getName(), next.getComponent().getClassName());
        // isRead is read from the donor's transaction on the backend, so this checks the server,
        // not just the row's marker.
        assertEquals(1, transaction(donor, request).get("isRead").getAsInt());
        // The map screen is built from the captured intent. The request was raised with the
        // address "City Blood Bank, Main Road", and the screen is expected to show "City Blood
        // Bank".
        Activity map = Robolectric.buildActivity(BloodReqDetailOnMapActivity.class, next).setup().get();
        assertEquals("Asha Rao", text(map, R.id.patientNameTextView));
        assertEquals("City Blood Bank", text(map, R.id.bloodBankNameTextView));
    }

    @Test
    public void receivedRequestTappedAsTheConnectionDropsLeavesNoSpinner() throws Exception {
        String donor = approvedDonor("pw", 1);
        approvedRequest(1, "Nila Rao");
        DashboardActivity dashboard = dashboardController(donor, "pw").get();
        dashboard.findViewById(R.id.receivedRequestCardView).performClick();
        settle();
        // The server is cut only after the list has loaded, so the row exists and only the tap's
        // request fails.
        serverReachable(false);
        row(list(dashboard), "Nila Rao").performClick();
        settle();
        serverReachable(true);
        assertFalse(progressShown());
        assertEquals(dashboard.getString(R.string.network_error_message), lastAlertMessage());
        // A failed tap must leave no started screen behind, as well as no spinner.
        assertEquals(null, nextScreen(dashboard));
    }

    @Test
    public void cancelledRequestShowsAsExpiredAndDoesNotOpen() throws Exception {
        String donor = approvedDonor("pw", 8);
        Req request = approvedRequest(8, "Sunil Das");
        // The recipient cancels the request before the donor logs in, so the received list is
        // fetched with the request already cancelled.
        call("v2/donation/cancelRequestByRecipient", "{\"donationRequestId\":" + request.id + "}", session(request.recipient, "pw"));
        DashboardActivity dashboard = dashboardController(donor, "pw").get();
        dashboard.findViewById(R.id.receivedRequestCardView).performClick();
        settle();
        View row = row(list(dashboard), "Sunil Das");
        assertEquals("EXPIRED", ((TextView) row.findViewById(R.id.statusTextView)).getText().toString());
        row.performClick();
        settle();
        assertEquals("This request is expired.", lastAlertMessage());
        assertEquals(null, nextScreen(dashboard));
    }

    @Test
    public void donorAcceptsAfterTheFitnessCheckAndWithdraws() throws Exception {
        String donor = approvedDonor("pw", 3);
        Req request = approvedRequest(3, "Ravi Kulkarni");
        // The controller is kept rather than only the activity, so the dashboard can be paused and
        // resumed later to reload its list.
        ActivityController<DashboardActivity> dashboard = dashboardController(donor, "pw");
        Activity map = openReceived(dashboard.get(), "Ravi Kulkarni");
        map.findViewById(R.id.acceptRequestButton).performClick();
        AlertDialog fitness = ShadowAlertDialog.getLatestAlertDialog();
        fitness.getListView().performItemClick(null, 0, 0); // "I confirm I am fit and want to donate"
        // The positive button submits the fitness choice ticked in the line above.
        fitness.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("Request accepted successfully.", lastAlertMessage());
        assertEquals("ACCEPTED", transaction(donor, request.id).get("status").getAsString());
        // The requester's own list names the accepting donor as "Donor " followed by the mobile
        // that approvedDonor returned.
        assertEquals("Donor " + donor, donorsSeenBy(request).get(0).getAsJsonObject().get("donorName").getAsString());
        dashboard.pause().resume(); // back from the map: the row shows the acceptance
        assertEquals("ACCEPTED", ((TextView) row(list(dashboard.get()), "Ravi Kulkarni").findViewById(R.id.statusTextView)).getText().toString());

        // The same map screen is reused for withdrawing. After the withdrawal the transaction is
        // back to PENDING and the requester sees no donors.
        map.findViewById(R.id.cancelRequestButton).performClick();
        settle();
        assertEquals("Request canceled successfully.", lastAlertMessage());
        assertEquals("PENDING", transaction(donor, request.id).get("status").getAsString());
        assertEquals(0, donorsSeenBy(request).size());
    }

    @Test
    public void donorWithATemporaryDiseaseCannotAccept() throws Exception {
        String donor = approvedDonor("pw", 4);
        Req request = approvedRequest(4, "Meena Joshi");
        Activity map = openReceived(dashboardController(donor, "pw").get(), "Meena Joshi");
        map.findViewById(R.id.acceptRequestButton).performClick();
        AlertDialog fitness = ShadowAlertDialog.getLatestAlertDialog();
        fitness.getListView().performItemClick(null, 0, 0);
        // Item 1 is ticked on top of item 0, so the refusal is expected even though fitness was
        // also confirmed.
        fitness.getListView().performItemClick(null, 1, 1); // "I have one of the temporary diseases listed"
        fitness.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("Donor with temporary disease is not allowed to accept the request.", lastAlertMessage());
        assertEquals("PENDING", transaction(donor, request.id).get("status").getAsString());
    }

    @Test
    public void donorConfirmsTheDonationAndTheCountUpdates() throws Exception {
        String donor = approvedDonor("pw", 5);
        // donated() accepts the request as the donor and marks it received as the requester, so
        // the history shows a donation waiting for the donor's confirmation.
        donated(donor, approvedRequest(5, "Kiran Shah"));
        ActivityController<DashboardActivity> home = dashboardController(donor, "pw");
        DashboardActivity dashboard = home.get();
        dashboard.findViewById(R.id.donationHistoryCardView).performClick();
        settle();
        View row = row(list(dashboard), "Kiran Shah");
        // The unread marker and the waiting status are both expected before the row is tapped.
        assertEquals(View.VISIBLE, row.findViewById(R.id.ivNewReq).getVisibility());
        assertEquals(dashboard.getString(R.string.waiting_for_confirmation), ((TextView) row.findViewById(R.id.statusTextView)).getText().toString());
        row.performClick();
        settle();
        assertEquals(1, history(donor).get(0).getAsJsonObject().get("isRead").getAsInt());
        Activity detail = Robolectric.buildActivity(DonationDetailActivity.class, shadowOf(dashboard).getNextStartedActivity()).setup().get();
        assertEquals("Accident, urgent", text(detail, R.id.reasonTextView));
        assertEquals("City Blood Bank", text(detail, R.id.bloodBankNameTextView));
        // Yes opens a confirmation dialog, and its positive button sends the confirmation.
        detail.findViewById(R.id.yesButton).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("FULFILLED", text(detail, R.id.statusTextView));
        assertEquals(View.GONE, detail.findViewById(R.id.confirmCardView).getVisibility());
        // The count is read from the user kept in shared preferences, so a confirmed donation must
        // be written back there.
        assertEquals(1, DonorApplication.getInstance().getCurrentUserFromSharedPref().getDonationCount());
        home.pause().resume(); // back from the detail: the history is read again
        settle();
        assertEquals("Confirmed", ((TextView) row(list(dashboard), "Kiran Shah").findViewById(R.id.statusTextView)).getText().toString());

        // Back leaves the history list before the received-requests card is used.
        dashboard.onBackPressed();
        settle();
        dashboard.findViewById(R.id.receivedRequestCardView).performClick(); // no requests while the donor rests
        settle();
        // Instead of rows, the received screen shows the already_donated text in
        // noRequestTextView.
        assertEquals(dashboard.getString(R.string.already_donated), text(dashboard, R.id.noRequestTextView));
    }

    @Test
    public void aDonationCountSetOnTheAppIsReadBack() { // no screen calls DonorApplication.setDonationCount
        DonorApplication.getInstance().setDonationCount(3);
        assertEquals(3, DonorApplication.getInstance().getDonationCount());
    }

    @Test
    public void donorSaysTheyDidNotDonate() throws Exception {
        String donor = approvedDonor("pw", 6);
        donated(donor, approvedRequest(6, "Farah Khan"));
        DashboardActivity dashboard = dashboardController(donor, "pw").get();
        dashboard.findViewById(R.id.donationHistoryCardView).performClick();
        settle();
        row(list(dashboard), "Farah Khan").performClick();
        settle();
        Activity detail = Robolectric.buildActivity(DonationDetailActivity.class, shadowOf(dashboard).getNextStartedActivity()).setup().get();
        // No, then the dialog's positive button, declines the donation. The history is then
        // expected to be empty and the count to stay 0.
        detail.findViewById(R.id.noButton).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("CANCELED", text(detail, R.id.statusTextView));
        assertEquals(0, history(donor).size());
        assertEquals(0, DonorApplication.getInstance().getCurrentUserFromSharedPref().getDonationCount());
    }

    @Test
    public void historyFailuresLeaveNoSpinnerAndAReplyAfterLeavingOpensNothing() throws Exception {
        String donor = approvedDonor("pw", 6);
        donated(donor, approvedRequest(6, "Nina Paul"));
        ActivityController<DashboardActivity> home = dashboardController(donor, "pw");
        final DashboardActivity dashboard = home.get();
        // try/finally turns the server back on even if the click or settle() throws, so the later
        // phases run with a reachable server.
        serverReachable(false);
        try {
            dashboard.findViewById(R.id.donationHistoryCardView).performClick();
            settle();
        } finally {
            serverReachable(true);
        }
        assertFalse(progressShown());
        // A failed load shows the empty-list text rather than an empty list.
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.noRequestTextView).getVisibility());
        // Pausing and resuming reloads the history with the server up, so the row exists for the
        // next phase.
        home.pause().resume();
        settle();
        serverReachable(false);
        try {
            row(list(dashboard), "Nina Paul").performClick();
            settle();
        } finally {
            serverReachable(true);
        }
        assertFalse(progressShown());
        assertNull(nextScreen(dashboard));

        home.pause().resume();
        settle();
        row(list(dashboard), "Nina Paul").performClick();
        // settle() has not run yet, so the read-status reply arrives after the back press.
        dashboard.onBackPressed(); // left before the read-status reply comes
        // This runs the back press's pending fragment transaction right away, so the screen is
        // gone before settle() delivers the reply.
        dashboard.getSupportFragmentManager().executePendingTransactions();
        settle();
        // The read is still recorded on the backend even though no detail screen may open.
        assertEquals(1, history(donor).get(0).getAsJsonObject().get("isRead").getAsInt());
        assertNull(nextScreen(dashboard));

        dashboard.findViewById(R.id.donationHistoryCardView).performClick();
        settle();
        // No settle() follows the click, so the detail screen must start straight from the tap,
        // with no round trip.
        row(list(dashboard), "Nina Paul").performClick(); // read now: the detail opens at once
        assertEquals("DonationDetailActivity", nextScreen(dashboard));
        assertFalse(progressShown());
        // The shadow marks the default network inactive. A second tap on the read row must still
        // show no spinner.
        shadowOf((ConnectivityManager) dashboard.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
        row(list(dashboard), "Nina Paul").performClick();
        assertFalse(progressShown());
    }

    @Test
    public void notificationIsListedAndOpened() throws Exception {
        String donor = approvedDonor("pw", 7);
        // The title and message are sent form-encoded ("+" for spaces, %2C for the comma). The
        // details screen is expected to show them decoded.
        call("v2/admin/sendNotificationsToDonors", "{\"title\":\"Blood+camp+on+Sunday\",\"message\":\"City+Hall%2C+10+am\",\"bloodGroupType\":7}",
                session(ADMIN_MOBILE, ADMIN_PASSWORD));
        DashboardActivity dashboard = dashboardController(donor, "pw").get();
        dashboard.findViewById(R.id.notificationCardView).performClick();
        settle();
        // The intent is read without settle(), so opening a notification is expected to need no
        // reply.
        row(list(dashboard), "Blood camp on Sunday").performClick();
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        Activity details = Robolectric.buildActivity(NotificationDetailsActivity.class, next).setup().get();
        // The title appears in userNameTextView and the message in mobileNumberTextView.
        assertEquals("Blood camp on Sunday", text(details, R.id.userNameTextView));
        assertEquals("City Hall, 10 am", text(details, R.id.mobileNumberTextView));
    }

    @Test
    public void notificationsLoadTheNextPageOnScroll() throws Exception {
        String donor = approvedDonor("pw", 1);
        JsonObject admin = session(ADMIN_MOBILE, ADMIN_PASSWORD);
        // Eleven notifications are sent, one more than the first page's ten rows checked below.
        for (int i = 1; i <= 11; i++) {
            call("v2/admin/sendNotificationsToDonors", "{\"title\":\"Camp+" + i + "\",\"message\":\"Hall\",\"bloodGroupType\":1}", admin);
        }
        // The total comes from the backend rather than being assumed to be 11, because other
        // group-1 notifications may also reach this donor.
        int total = call("v2/user/notifications", "{}", session(donor, "pw")).get("totalRecords").getAsInt();
        DashboardActivity dashboard = dashboardController(donor, "pw").get();
        dashboard.findViewById(R.id.notificationCardView).performClick();
        settle();
        RecyclerView list = list(dashboard);
        assertEquals(10, list.getAdapter().getItemCount());
        // list() laid the list out 1920 high. Laying it out 300 high again makes the ten rows
        // overflow, so it can scroll.
        list.layout(0, 0, 1080, 300); // a short screen, so the page scrolls
        // A one-pixel scroll comes first, then a large one that reaches the last row and triggers
        // the next page.
        list.scrollBy(0, 1);
        list.scrollBy(0, 100000); // to the end of the page
        settle();
        assertEquals(total, list.getAdapter().getItemCount());
    }

    // ---- helpers ----

    /** The donor accepts the request and the requester marks the blood received, so a donation awaits the donor's word. */
    static void donated(String donor, Req request) throws Exception {
        // The login reply serves both as the session for the calls and as the source of the
        // donor's user id.
        JsonObject me = session(donor, "pw");
        long donorId = me.getAsJsonObject("userPojo").getAsJsonObject("userModel").get("userId").getAsLong();
        // The acceptance is posted directly as the donor, skipping the fitness dialog that the map
        // screen shows.
        call("v2/donationrequest/updateTransaction", "{\"donationRequestId\":" + request.id + ",\"donorId\":" + donorId
                + ",\"status\":\"ACCEPTED\"}", me);
        // The endpoint name is used exactly as the backend spells it. The requester's session
        // marks the blood received, and only after the donor has accepted.
        call("v2/donation/requestReceivedByRecipeint", "{\"donationRequestId\":" + request.id + ",\"donorId\":" + donorId
                + ",\"status\":\"RECEIVED\"}", session(request.recipient, "pw"));
    }

    static JsonArray history(String donor) throws Exception {
        // Logs in again on each call and returns the backend's responseMap.donorHistory array, so
        // tests check server state rather than the rows.
        return call("v2/donation/getDonorHistory", "{}", session(donor, "pw")).getAsJsonObject("responseMap").getAsJsonArray("donorHistory");
    }

    /**
     * The requester's mobile, used to log in as the requester, and the id the admin approved. Both
     * are filled in by approvedRequest.
     */
    static class Req {
        String recipient;
        long id;
    }

    /** Opens the received requests from the dashboard's card and the request shown for the patient on the map. */
    static Activity openReceived(DashboardActivity dashboard, String patient) {
        // The clicks and settle() calls follow the same order as in the tests, so the row exists
        // before it is tapped.
        dashboard.findViewById(R.id.receivedRequestCardView).performClick();
        settle();
        row(list(dashboard), patient).performClick();
        settle();
        // The map's intent is consumed here, so a later getNextStartedActivity in the caller sees
        // only screens started afterwards.
        return Robolectric.buildActivity(BloodReqDetailOnMapActivity.class, shadowOf(dashboard).getNextStartedActivity()).setup().get();
    }

    /** The donors the requester's own request list shows for the request. */
    static JsonArray donorsSeenBy(Req request) throws Exception {
        // The requester's list is searched by request id. An id that is not listed fails the test
        // through the AssertionError below.
        JsonObject l = call("v2/donationrequest/getRecipientList", "{}", session(request.recipient, "pw"));
        for (JsonElement e : l.getAsJsonObject("responseMap").getAsJsonArray("recipientList")) {
            if (e.getAsJsonObject().get("donationRequestId").getAsLong() == request.id) {
                return e.getAsJsonObject().getAsJsonArray("donorList");
            }
        }
        throw new AssertionError("request not listed");
    }

    /** A recipient of the blood group raises a request for the patient and the admin approves it; returns its id. */
    static Req approvedRequest(int group, String patient) throws Exception {
        Req r = new Req();
        // The chained assignment stores the recipient's mobile in the Req and keeps it for the
        // session below. The recipient has the requested blood group.
        String recipient = r.recipient = approvedDonor("pw", group);
        // The message is form-encoded, and the address string is the source of the bank name shown
        // on the map and detail screens.
        call("v2/donation/createrequest", "{\"bloodGroupId\":" + group + ",\"patientName\":\"" + patient
                + "\",\"donationDate\":\"2030-01-15\",\"message\":\"Accident%2C+urgent\",\"bloodBankTelephoneNo\":\"\","
                + "\"addressModel\":{\"addressString\":\"City Blood Bank, Main Road\",\"bankLat\":18.5,\"bankLong\":73.8},"
                + "\"otherPatientModel\":{\"requestForType\":\"SELF\"}}", session(recipient, "pw"));
        JsonObject admin = session(ADMIN_MOBILE, ADMIN_PASSWORD);
        // The admin matches the pending requests by patient name and takes the first match, so
        // patient names must differ between tests that share the backend.
        JsonObject list = call("v2/donationrequest/getRaisedRequestList", "{\"accountStatus\":\"APPROVAL_PENDING\"}", admin);
        for (JsonElement e : list.getAsJsonObject("responseMap").getAsJsonArray("recipientList")) {
            if (e.getAsJsonObject().get("patientName").getAsString().equals(patient)) {
                r.id = e.getAsJsonObject().get("donationRequestId").getAsLong();
                // Setting the status to PENDING is the approval step; the donor tests then expect
                // their transaction to read PENDING until accepted.
                call("v2/admin/markRaisedRequestStatus", "{\"donationRequestId\":" + r.id + ",\"donationRequestStatus\":\"PENDING\"}", admin);
                return r;
            }
        }
        throw new AssertionError("request not raised");
    }

    /** The donor's side of the request as the backend keeps it. */
    static JsonObject transaction(String donor, long request) throws Exception {
        // Each entry's donorRecipientTransactionModel carries the status and isRead that the tests
        // assert on, looked up here by request id.
        JsonObject l = call("v2/donationrequest/getParticularDonortList", "{}", session(donor, "pw"));
        for (JsonElement e : l.getAsJsonObject("responseMap").getAsJsonArray("recipientList")) {
            if (e.getAsJsonObject().get("donationRequestId").getAsLong() == request) {
                return e.getAsJsonObject().getAsJsonObject("donorRecipientTransactionModel");
            }
        }
        throw new AssertionError("request not received");
    }

    /** Logs in through the login screen and opens the dashboard it starts. */
    static ActivityController<DashboardActivity> dashboardController(String mobile, String password) {
        // The login screen's next started intent is the dashboard's, so it is consumed here,
        // before the tests look for other started screens.
        Activity login = login(mobile, password);
        Intent next = shadowOf(login).getNextStartedActivity();
        // setup() runs the activity through create, start and resume. settle() then lets its first
        // replies arrive before the tests click anything.
        ActivityController<DashboardActivity> dashboard = Robolectric.buildActivity(DashboardActivity.class, next).setup();
        settle();
        return dashboard;
    }

    /** The list in the dashboard's current screen, laid out. */
    static RecyclerView list(Activity activity) {
        // Takes the first RecyclerView found depth-first inside the container, which holds
        // whichever list the last card opened.
        RecyclerView list = find(activity.findViewById(R.id.containerView), RecyclerView.class);
        // Without a measure and layout the RecyclerView creates no child rows, so row() would find
        // nothing. 1080 by 1920 fits the first page of rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** The shown row holding the text. */
    static View row(RecyclerView list, String text) {
        // Only rows currently laid out as children are searched; a row scrolled out of view is not
        // found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (hasText(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /**
     * Depth-first search for a TextView whose whole text equals the given text. A partial match
     * does not count.
     */
    static boolean hasText(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (hasText(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the view itself if it has the type, otherwise the first match in child order, or
     * null if the tree holds none.
     */
    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static String text(Activity activity, int id) {
        // The cast fails if the id names a view that is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
