/*
 * Runs the admin's jobs under Robolectric: approving, rejecting and blocking users, approving a
 * raised blood request, searching, showing the profile and notifying donors. Users and requests
 * are prepared straight at the backend with call, pendingUser and raisedRequest. The admin then
 * logs in, and adminDashboard and open build and settle each started screen. list gives a
 * RecyclerView a fixed large size so its rows exist, row and shows find a row by the exact text of
 * a TextView inside it, and yes confirms the latest alert. Several tests cut the server with
 * serverReachable to check that the network alert appears and no progress dialog stays open.
 */
package com.zenrovia.donor;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnefen.widget.PullToLoadView;
import com.zenrovia.donor.ui.Activity.DashboardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;


import static com.zenrovia.donor.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The admin's jobs, from the admin's login through the app's own screens to their result. */
@RunWith(RobolectricTestRunner.class)
public class AdminJobsTest {

    /**
     * Sent as idProofBase64Img for each pending user, which gives the details screen an ID proof
     * image to open and load.
     */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";

    /** Signs a user up at the backend and verifies the OTP: a registration request awaiting the admin. */
    private static String pendingUser(String name) throws Exception {
        String mobile = newMobile();
        // Registers a role 2 user with password pw1, a Passport ID proof and full biological info;
        // the fresh mobile also forms the email.
        call("user/registration", "{\"userModel\":{\"roleId\":2,\"name\":\"" + name + "\",\"mobileNumber\":\"" + mobile
                + "\",\"password\":\"pw1\",\"emailId\":\"p" + mobile + "@mail.example\",\"addressLine\":\"1 Main Street\","
                + "\"idProofDocType\":\"Passport\",\"idProofBase64Img\":\"" + PNG + "\"},\"userBiologicalInfoModel\":"
                + "{\"bloodGroupId\":3,\"weight\":70,\"hemoglobinLevels\":14.0,\"dob\":\"1990-01-01\",\"gender\":\"Male\"}}", null);
        // Verifying the OTP leaves the registration pending; no approval is made here.
        call("verifyotp", "{\"otp\":\"" + Start.BACKEND.lastOtp(mobile) + "\"}", null);
        return mobile;
    }

    /** A donor raises a blood request for the patient at the backend; it awaits the admin's approval. */
    private static void raisedRequest(String mobile, String patient, int bloodGroupId) throws Exception {
        // Sent with the requester's session, so mobile must belong to a user whose password is
        // pw1; the request is for SELF, at the given blood group and the bank coordinates.
        call("v2/donation/createrequest", "{\"bloodGroupId\":" + bloodGroupId + ",\"bloodDonationType\":\"WHOLEBLOOD\","
                + "\"message\":\"Surgery\",\"donationDate\":\"2030-01-01\",\"patientName\":\"" + patient + "\",\"dob\":\"1980-01-01\","
                + "\"mobileNumber\":\"" + mobile + "\",\"noOfUnitsOfBlood\":1,\"addressModel\":{\"addressString\":\"City Blood Bank\","
                + "\"bankLat\":18.5,\"bankLong\":73.8},\"otherPatientModel\":{\"requestForType\":\"SELF\"}}", session(mobile, "pw1"));
    }

    private static Activity adminDashboard() throws Exception {
        // The screen that the admin's login starts, built and settled.
        return open(login(ADMIN_MOBILE, ADMIN_PASSWORD));
    }

    /** Builds the screen the activity started last, as the system would. */
    private static Activity open(Activity from) throws Exception {
        // Any started class is accepted: it is looked up from the intent's component name, so
        // tests check each screen by what it shows.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", next);
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
        // settle after setup lets the screen's first server calls finish before the caller reads
        // its views.
        settle();
        return screen;
    }

    private static RecyclerView list(Activity screen, int id) {
        View v = screen.findViewById(id);
        // PullToLoadView wraps its RecyclerView, so the inner one is taken; any other id must be a
        // RecyclerView itself.
        RecyclerView rv = v instanceof PullToLoadView ? ((PullToLoadView) v).getRecyclerView() : (RecyclerView) v;
        // Rows are created only after measure and layout; the exact 1080 by 20000 size is tall
        // enough for the rows these tests look for.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        return rv;
    }

    /** The row of the list that shows the text, or null. */
    private static View row(Activity screen, int listId, String text) {
        RecyclerView rv = list(screen, listId);
        // Only rows currently attached as children are searched, which is why list lays the view
        // out first.
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (shows(rv.getChildAt(i), text)) {
                return rv.getChildAt(i);
            }
        }
        return null;
    }

    private static void clickRow(Activity screen, int listId, String text) {
        View row = row(screen, listId, text);
        // A missing row fails with its text before any click.
        assertNotNull("no row shows " + text, row);
        row.performClick();
        settle();
    }

    private static boolean shows(View v, String text) {
        // A TextView matches only on its whole text; other views are searched depth first through
        // their children, and a leaf that is neither gives false.
        if (v instanceof TextView) {
            return text.equals(((TextView) v).getText().toString());
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private static void yes() {
        // Clicks the positive button of the newest alert dialog, then lets the request it sends
        // finish.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Waits for Glide, which loads on its own threads, to put an image into the view. */
    private static boolean imageShown(ImageView view) throws InterruptedException {
        // Up to 100 rounds of 50 ms, so at most about five seconds, idling the main looper each
        // round so that a result Glide posts there gets applied.
        for (int i = 0; i < 100 && view.getDrawable() == null; i++) {
            Thread.sleep(50);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        return view.getDrawable() != null;
    }

    /**
     * An unread registration request shows its new marker. A tap while offline leaves the network
     * alert and no spinner, and the next tap opens the details and marks the request read. The ID
     * proof then opens full screen, and approval makes the account ACTIVE and able to log in.
     */
    @Test
    public void registrationRequestIsOpenedAndApproved() throws Exception {
        String name = "Asha Pending " + newMobile();
        String mobile = pendingUser(name);
        Activity dashboard = adminDashboard();
        assertEquals(View.VISIBLE, row(dashboard, R.id.pullToLoadView, name).findViewById(R.id.newRequestImageView).getVisibility());
        serverReachable(false); // the connection drops as the row is tapped
        clickRow(dashboard, R.id.pullToLoadView, name);
        serverReachable(true);
        assertFalse(progressShown());
        assertEquals(dashboard.getString(R.string.network_error_message), lastAlertMessage());
        clickRow(dashboard, R.id.pullToLoadView, name);
        Activity details = open(dashboard);
        assertEquals(mobile, text(details, R.id.mobileNumberTextView));
        assertEquals("Passport", text(details, R.id.imageTypeTextView));
        Activity again = adminDashboard(); // marked read at the backend
        assertEquals(View.GONE, row(again, R.id.pullToLoadView, name).findViewById(R.id.newRequestImageView).getVisibility());

        details.findViewById(R.id.idProofImageView).performClick();
        Activity image = open(details);
        // The full screen viewer gets the image address in its image_url extra, and Glide must
        // fill the view.
        assertTrue(image.getIntent().getStringExtra("image_url").contains("/idproof/"));
        assertTrue(imageShown((ImageView) image.findViewById(R.id.fullScreenImageView)));

        details.findViewById(R.id.approveRequestButton).performClick();
        yes();
        // The details screen updates its own status text after the confirmed approval.
        assertEquals("ACTIVE", text(details, R.id.requestStatusTextView));
        assertEquals("DashboardActivity", nextScreen(login(mobile, "pw1")));
    }

    /**
     * A rejected registration shows REJECTED, and its login stops with the rejection alert without
     * starting any screen.
     */
    @Test
    public void rejectedRegistrationCannotLogIn() throws Exception {
        String name = "Ravi Rejected " + newMobile();
        String mobile = pendingUser(name);
        Activity dashboard = adminDashboard();
        clickRow(dashboard, R.id.pullToLoadView, name);
        Activity details = open(dashboard);
        details.findViewById(R.id.rejectRequestButton).performClick();
        yes();
        assertEquals("REJECTED", text(details, R.id.requestStatusTextView));
        assertNull(nextScreen(login(mobile, "pw1")));
        assertEquals("Your account is rejected.", lastAlertMessage());
    }

    /**
     * On a small 360 by 640 dp screen the active user's details list both of the donor's completed
     * donations, and blocking the donor stops their login.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void activeUserShowsDonationHistoryAndIsBlocked() throws Exception {
        String donor = approvedDonor("pw1", 5);
        com.google.gson.JsonObject donorSession = session(donor, "pw1");
        long donorId = donorSession.getAsJsonObject("userPojo").getAsJsonObject("userModel").get("userId").getAsLong();
        String patient = "Meera History " + newMobile();
        for (int i = 0; i < 2; i++) { // the donor gives blood for two requests: approved, accepted, received
            String requester = approvedDonor("pw1", 5);
            raisedRequest(requester, patient, 5);
            // Each requester is new and has raised exactly one request, so index 0 of its
            // recipient list is that request.
            long requestId = call("v2/donationrequest/getRecipientList", "{}", session(requester, "pw1"))
                    .getAsJsonObject("responseMap").getAsJsonArray("recipientList").get(0).getAsJsonObject().get("donationRequestId").getAsLong();
            // The admin sets the request to PENDING before the donor fetches its list and accepts
            // the request.
            call("v2/admin/markRaisedRequestStatus", "{\"donationRequestId\":" + requestId + ",\"donationRequestStatus\":\"PENDING\"}",
                    session(ADMIN_MOBILE, ADMIN_PASSWORD));
            call("v2/donationrequest/getParticularDonortList", "{}", donorSession);
            call("v2/donationrequest/updateTransaction", "{\"donationRequestId\":" + requestId + ",\"status\":\"ACCEPTED\"}", donorSession);
            // The requester confirms receipt from this donor, which completes the donation that
            // the history then lists.
            call("v2/donation/requestReceivedByRecipeint", "{\"donationRequestId\":" + requestId + ",\"donorId\":" + donorId + "}",
                    session(requester, "pw1"));
        }

        Activity dashboard = adminDashboard();
        dashboard.findViewById(R.id.activeUsersButton).performClick();
        settle();
        clickRow(dashboard, R.id.pullToLoadView2, "Donor " + donor);
        Activity details = open(dashboard);
        assertNull(((AppCompatActivity) details).getSupportActionBar()); // its layout has its own header
        RecyclerView history = details.findViewById(R.id.userRequestsRecyclerView);
        assertEquals(2, history.getChildCount()); // both rows laid out on the small screen
        assertTrue(history.getChildAt(1).getHeight() > 0);
        assertNotNull(row(details, R.id.userRequestsRecyclerView, patient));

        details.findViewById(R.id.blockDonorButton).performClick();
        yes();
        assertEquals("BLOCKED", text(details, R.id.requestStatusTextView));
        assertNull(nextScreen(login(donor, "pw1")));
        assertEquals("Your account is blocked.", lastAlertMessage());
    }

    /**
     * With the server off before the row is tapped, both the history request on opening and the
     * block request end with the network alert and no spinner left open.
     */
    @Test
    public void activeUserScreenWithoutTheServerLeavesNoSpinner() throws Exception {
        String donor = approvedDonor("pw1", 5);
        Activity dashboard = adminDashboard();
        dashboard.findViewById(R.id.activeUsersButton).performClick();
        settle();
        try {
            serverReachable(false);
            clickRow(dashboard, R.id.pullToLoadView2, "Donor " + donor);
            Activity details = open(dashboard); // the history request fails
            assertEquals(details.getString(R.string.network_error_message), lastAlertMessage());
            assertFalse(progressShown());
            details.findViewById(R.id.blockDonorButton).performClick();
            yes();
            assertEquals(details.getString(R.string.network_error_message), lastAlertMessage());
            assertFalse(progressShown());
        } finally {
            // Restored in finally so a failed assertion does not leave later tests offline.
            serverReachable(true);
        }
    }

    /**
     * A request raised for blood group 6 carries the new marker in the admin's request list. After
     * an offline tap and a successful one the marker is gone, and once approved the request
     * appears among the received requests of the second donor, created with the same 6.
     */
    @Test
    public void raisedRequestApprovedReachesMatchingDonor() throws Exception {
        String requester = approvedDonor("pw1", 6), donor = approvedDonor("pw1", 6);
        String patient = "Kiran Raised " + newMobile();
        raisedRequest(requester, patient, 6);
        Activity dashboard = adminDashboard();
        dashboard.findViewById(R.id.requestListButton).performClick();
        settle();
        assertEquals(View.VISIBLE, row(dashboard, R.id.pullToLoadViewRaiseRequest, patient).findViewById(R.id.ivNewReq).getVisibility());
        serverReachable(false); // the connection drops as the row is tapped
        clickRow(dashboard, R.id.pullToLoadViewRaiseRequest, patient);
        serverReachable(true);
        assertFalse(progressShown());
        assertEquals(dashboard.getString(R.string.network_error_message), lastAlertMessage());
        clickRow(dashboard, R.id.pullToLoadViewRaiseRequest, patient);
        Activity details = open(dashboard);
        assertEquals(patient, text(details, R.id.patientNameTextView));

        Activity again = adminDashboard(); // the read status reached the backend
        again.findViewById(R.id.requestListButton).performClick();
        settle();
        assertEquals(View.GONE, row(again, R.id.pullToLoadViewRaiseRequest, patient).findViewById(R.id.ivNewReq).getVisibility());

        details.findViewById(R.id.approveRequestButton).performClick();
        yes();
        assertEquals("APPROVED", text(details, R.id.requestStatusTextView));

        // The donor's home screen lists received requests in pullToLoadView4 once its card is
        // tapped.
        Activity home = open(login(donor, "pw1"));
        home.findViewById(R.id.receivedRequestCardView).performClick();
        settle();
        assertNotNull(row(home, R.id.pullToLoadView4, patient));
    }

    /**
     * Users created after the dashboard loaded appear only after a refresh. A search by a unique
     * key narrows the list to one row, and a blank search changes nothing. A second tap on the
     * icon while searching clears the field and brings back the other users.
     */
    @Test
    public void searchByNameAndRefresh() throws Exception {
        // The key ends with a fresh mobile, so only the user named with it can match.
        String key = "Qz" + newMobile();
        Activity dashboard = adminDashboard();
        String name = "Neha " + key;
        pendingUser(name);
        pendingUser("Omar Other");
        assertNull(row(dashboard, R.id.pullToLoadView, name));
        shadowOf(dashboard).clickMenuItem(R.id.action_refresh);
        settle();
        assertNotNull(row(dashboard, R.id.pullToLoadView, name));

        EditText search = dashboard.findViewById(R.id.searchEditText);
        search.setText(key);
        dashboard.findViewById(R.id.seachIconImageView).performClick();
        settle();
        // Exactly one laid-out row remains after searching for the key.
        assertEquals(1, list(dashboard, R.id.pullToLoadView).getChildCount());
        assertNotNull(row(dashboard, R.id.pullToLoadView, name));

        search.setText("  "); // an empty search does nothing
        dashboard.findViewById(R.id.seachIconImageView).performClick();
        settle();
        assertEquals(1, list(dashboard, R.id.pullToLoadView).getChildCount());

        search.setText(key);
        dashboard.findViewById(R.id.seachIconImageView).performClick();
        settle();
        dashboard.findViewById(R.id.seachIconImageView).performClick(); // the cross clears the search
        settle();
        assertEquals("", search.getText().toString());
        assertNotNull(row(dashboard, R.id.pullToLoadView, "Omar Other"));
    }

    /**
     * The admin's view_profile menu item opens a profile that shows the admin's own mobile.
     */
    @Test
    public void adminProfileFromTheMenu() throws Exception {
        Activity dashboard = adminDashboard();
        shadowOf(dashboard).clickMenuItem(R.id.view_profile);
        Activity profile = open(dashboard);
        assertEquals(ADMIN_MOBILE, text(profile, R.id.donorMobileTextView));
    }

    /**
     * A notification the admin sends to the donor type at list position 8 reaches an approved
     * donor, who finds its title in the notifications list.
     */
    @Test
    public void notifiedDonorsSeeTheNotification() throws Exception {
        String donor = approvedDonor("pw1", 8);
        Activity dashboard = adminDashboard();
        shadowOf(dashboard).clickMenuItem(R.id.notifyDonor);
        Activity notify = open(dashboard);
        String title = "Camp today " + newMobile();
        ((EditText) notify.findViewById(R.id.titleEditText)).setText(title);
        ((EditText) notify.findViewById(R.id.messageEditText)).setText("Donate at noon");
        // Tapping the donor type field opens a list dialog, in which position and id 8 are
        // clicked.
        notify.findViewById(R.id.donorTypeEditText).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 8, 8);
        notify.findViewById(R.id.submitButton).performClick();
        settle();
        // lastAlertMessage is also the failure message, so a wrong alert shows its own text.
        assertTrue(lastAlertMessage(), lastAlertMessage().startsWith("Notification sent to"));

        Activity home = open(login(donor, "pw1"));
        home.findViewById(R.id.notificationCardView).performClick();
        settle();
        assertNotNull(row(home, R.id.pullToLoadView3, title));
    }

    /**
     * The notify form checks the title before the donor type, and each check stops the submit with
     * its own alert; both are asserted with no settle.
     */
    @Test
    public void notifyChecksTitleAndDonorType() throws Exception {
        Activity dashboard = adminDashboard();
        dashboard.findViewById(R.id.notifyImage).performClick();
        Activity notify = open(dashboard);
        ((EditText) notify.findViewById(R.id.messageEditText)).setText("Donate at noon");
        notify.findViewById(R.id.submitButton).performClick();
        assertEquals("Please enter proper title", lastAlertMessage());
        ((EditText) notify.findViewById(R.id.titleEditText)).setText("Camp 2030");
        notify.findViewById(R.id.submitButton).performClick();
        assertEquals("Please select type of donors to whom you want to notify", lastAlertMessage());
    }

    /**
     * With the admin's session stored, a dashboard built directly offers these screens. The
     * create-post button starts NotifyDonorActivity, drawer row 5 lists users and drawer row 2
     * lists verification requests, and each list opens a detail screen.
     */
    @Test
    public void roleOneDashboardOpensItsScreens() throws Exception {
        login(ADMIN_MOBILE, ADMIN_PASSWORD);
        DashboardActivity home = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        settle();
        home.findViewById(R.id.ibtnCreatePost).performClick();
        assertEquals("NotifyDonorActivity", nextScreen(home));

        // getChildAt counts laid-out children from the top, so index 5 is the sixth drawer row.
        list(home, R.id.drawerRecyclerView).getChildAt(5).performClick();
        settle();
        list(home, R.id.allUserListRecyclerView).getChildAt(0).performClick();
        Activity user = open(home);
        assertEquals("ABC", text(user, R.id.userNameTextView));
        assertEquals("9876543210", text(user, R.id.mobileNumberTextView));

        list(home, R.id.drawerRecyclerView).getChildAt(2).performClick();
        settle();
        assertEquals(java.util.Collections.singletonList(home.getSupportFragmentManager().findFragmentById(R.id.containerView)),
                home.getSupportFragmentManager().getFragments()); // each screen keeps its tab pages to itself
        list(home, R.id.allVerificationRecyclerView).getChildAt(0).performClick();
        // The verification screen's tab strip includes a tab titled Donor Registration.
        assertTrue(shows(home.findViewById(R.id.verificationReqTabs), "Donor Registration"));
        Activity request = open(home);
        assertEquals("XYZ", text(request, R.id.userNameTextView));
        // The request detail screen shows the request type of the first verification row.
        assertEquals("Blood Request", text(request, R.id.requestTypeTextView));
    }
}
