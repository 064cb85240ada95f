/*
 * Runs account flows under Robolectric through the app's own screens: logging in, signing up with
 * an OTP, waiting for and getting approval, resetting a password, turning a guest into a donor,
 * onboarding, logging out and opening the logs. Accounts are usually created straight at the
 * backend through call and signedUp, each with a number from newMobile. Each test then taps
 * buttons, types into fields and follows every started intent with open, which builds the next
 * screen. settle is called after actions that reach the server, before lastAlertMessage,
 * nextScreen or the DonorApplication state are checked.
 */
package com.zenrovia.donor;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.zenrovia.donor.dbHelper.DatabaseLoggerHelper;
import com.zenrovia.donor.ui.Activity.ApprovalPendingActivity;
import com.zenrovia.donor.ui.Activity.DashboardActivity;
import com.zenrovia.donor.ui.Activity.DashboardForAdminActivity;
import com.zenrovia.donor.ui.Activity.DonorRegistrationActivity;
import com.zenrovia.donor.ui.Activity.LogsActivity;
import com.zenrovia.donor.ui.Activity.OnBoardingActivity;
import com.zenrovia.donor.ui.Activity.RegistrationActivity;
import com.zenrovia.donor.ui.Activity.ResetPasswordActivity;
import com.zenrovia.donor.ui.Activity.SignUpActivity;
import com.zenrovia.donor.ui.Activity.UserVerificationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;


import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import static com.zenrovia.donor.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account jobs driven through the app's own screens against the backend stand-in (issue 4). */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * A guest (role 3) logs in: a number missing its first digit is refused before any screen
     * opens, while the full number reaches DashboardActivity and stores the role and the
     * credentials.
     */
    @Test
    public void logInChecksTheNumberThenStoresTheCredentialsAndRoutesAGuest() throws Exception {
        String mobile = signedUp(3, "guest1");
        // Dropping the first character shortens the number, which the login screen rejects with
        // fill_correct_username; nextScreen is null because nothing was started.
        assertNull(nextScreen(login(mobile.substring(1), "guest1")));
        assertEquals(app().getString(R.string.fill_correct_username), lastAlertMessage());

        assertEquals("DashboardActivity", nextScreen(login(mobile, "guest1")));
        assertEquals(3, app().getRoleId());
        // The stored pair is the mobile and the password joined by a slash, e.g. the number
        // followed by "/guest1".
        assertEquals(mobile + "/guest1", app().getCurrentUser().getUsernamePassword());
    }

    /**
     * Walks the sign-up form through its checks in order (email, birth date format, a birth date
     * in the future, then the OTP) and finally reads what the backend stored.
     */
    @Test
    public void signUpWithOtp() throws Exception {
        String mobile = newMobile();
        SignUpActivity signUp = signUpForm("Asha Rao", "asha.example", mobile, "pass12");
        ((Spinner) signUp.findViewById(R.id.spnrBloodGroup)).setSelection(6);
        signUp.findViewById(R.id.btnSignUp).performClick();
        settle();
        // The email from signUpForm has no @, so the first submit stops at the email check.
        assertEquals(app().getString(R.string.proper_email), lastAlertMessage());

        type(signUp, R.id.etEmail, "asha" + mobile + "@mail.example");
        // Letters in place of day and month fail the dd-mm-yyyy check; the alert is asserted
        // without settle, so the check happens on the click itself.
        type(signUp, R.id.etBirthDate, "ab-cd-1990");
        signUp.findViewById(R.id.btnSignUp).performClick();
        assertEquals("Please enter birth date in 'dd-mm-yyyy' format.", lastAlertMessage());
        // A date one day ahead is well formed but in the future, so the alert starting with the
        // greater-than text appears.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        type(signUp, R.id.etBirthDate, new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(tomorrow.getTime()));
        signUp.findViewById(R.id.btnSignUp).performClick();
        assertTrue(lastAlertMessage().startsWith("Birth date cannot be greater than "));
        type(signUp, R.id.etBirthDate, "15-01-1990");
        signUp.findViewById(R.id.btnSignUp).performClick();
        settle();
        UserVerificationActivity otp = open(signUp, UserVerificationActivity.class);
        // A PIN of five zeros differs from the OTP the backend issued, so the verification screen
        // answers with incorrect_otp_msg and stays open.
        type(otp, R.id.etPin, "00000");
        otp.findViewById(R.id.btnSubmitPin).performClick();
        settle();
        assertEquals(app().getString(R.string.incorrect_otp_msg), lastAlertMessage());

        dashboardAfterTheOtp(otp, mobile);
        // The donor checkbox was left as the form had it, and the account ends up with role 2; the
        // guest test unchecks it and gets role 3.
        assertEquals(2, app().getRoleId());
        JsonObject user = session(mobile, "pass12").getAsJsonObject("userPojo");
        assertEquals("Asha Rao", user.getAsJsonObject("userModel").get("name").getAsString());
        assertEquals(2, user.getAsJsonObject("userModel").get("roleId").getAsInt());
        assertEquals(7, user.getAsJsonObject("userBiologicalInfoModel").get("bloodGroupId").getAsInt());
        // The form's 15-01-1990 is sent in server order, with day and month moved to the back.
        assertEquals("1990-01-15", user.getAsJsonObject("userBiologicalInfoModel").get("dob").getAsString());

        // A new launch with the stored session of an unapproved donor opens
        // ApprovalPendingActivity, which shows the pending alert and keeps the credentials.
        assertTrue(Start.launch() instanceof ApprovalPendingActivity); // the app restarted
        settle();
        assertEquals(app().getString(R.string.request_pending_for_approval), lastAlertMessage());
        assertEquals(mobile + "/pass12", app().getCurrentUser().getUsernamePassword());
    }

    /**
     * With cbDonor unchecked the same form creates a guest, who is active once the OTP is
     * verified, so a relaunch goes straight to DashboardActivity.
     */
    @Test
    public void aGuestSignsUpAndIsActiveOnceTheOtpIsVerified() throws Exception {
        String mobile = newMobile();
        SignUpActivity signUp = signUpForm("Ravi Guest", "ravi" + mobile + "@mail.example", mobile, "pass34");
        ((CheckBox) signUp.findViewById(R.id.cbDonor)).setChecked(false);
        signUp.findViewById(R.id.btnSignUp).performClick();
        settle();
        dashboardAfterTheOtp(open(signUp, UserVerificationActivity.class), mobile);
        assertEquals(3, app().getRoleId());

        assertTrue(Start.launch() instanceof DashboardActivity); // the app restarted
    }

    /**
     * A donor awaiting approval stays on ApprovalPendingActivity until the admin marks the account
     * active and the refresh menu item is used.
     */
    @Test
    public void waitForApproval() throws Exception {
        String mobile = signedUp(2, "wait12");
        RegistrationActivity login = login(mobile, "wait12");
        ApprovalPendingActivity pending = open(login, ApprovalPendingActivity.class);
        settle();
        // Before approval the pending screen starts nothing of its own.
        assertNull(nextScreen(pending));

        long userId = session(mobile, "wait12").getAsJsonObject("userPojo").getAsJsonObject("userModel").get("userId").getAsLong();
        // The admin's session authorises the status change; userId is read from the donor's own
        // session JSON.
        call("v2/admin/markUserApprovalStatus", "{\"userId\":" + userId + ",\"accountStatus\":\"active\"}",
                session(ADMIN_MOBILE, ADMIN_PASSWORD));
        shadowOf(pending).clickMenuItem(R.id.action_refresh);
        settle();
        assertEquals("DashboardActivity", nextScreen(pending));
        assertEquals("active", app().getAccountStatus());
        String apiKey = app().getCurrentUser().getXApiKey();
        // Scans every Robolectric log line for the password and for the key from getXApiKey;
        // either one appearing fails with that line as the message.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) { // the login and status check write neither to the log
            assertFalse(item.msg, item.msg.contains("wait12") || item.msg.contains(apiKey));
        }
    }

    /**
     * Turning the server off must end in the network error alert with no progress dialog left
     * open, both for the pending screen's refresh and for a dashboard built while offline.
     */
    @Test
    public void aServerOutOfReachClosesTheLoadingDialogOfTheStatusCheckAndTheDashboard() throws Exception {
        String mobile = signedUp(2, "wait34");
        ApprovalPendingActivity pending = open(login(mobile, "wait34"), ApprovalPendingActivity.class);
        settle();
        serverReachable(false);
        // The finally block turns the server back on even when an assertion fails, so later tests
        // can reach it.
        try {
            shadowOf(pending).clickMenuItem(R.id.action_refresh);
            settle();
            assertEquals(app().getString(R.string.network_error_message), lastAlertMessage());
            assertFalse(progressShown());

            // The dashboard is built directly rather than from an intent, to check the loading
            // requests it makes on start.
            Robolectric.buildActivity(DashboardActivity.class).setup();
            settle();
            assertFalse(progressShown());
        } finally {
            serverReachable(true);
        }
    }

    /**
     * The reset screen checks the email, sends a temporary password to it and returns its result
     * to the login screen, which shows the success alert; the new password then logs in.
     */
    @Test
    public void resetPassword() throws Exception {
        String mobile = approvedDonor("old123", 1);
        Activity login = Start.launch();
        login.findViewById(R.id.link_passwordReset).performClick();
        // peek leaves the for-result intent in the queue for open below, while the copy kept here
        // is needed later to hand the result back to the login screen.
        Intent started = shadowOf(login).peekNextStartedActivityForResult().intent;
        ResetPasswordActivity reset = open(login, ResetPasswordActivity.class);
        // The mobile with a d in front has no @, so the email check fails first.
        type(reset, R.id.emailIdTextView, "d" + mobile);
        reset.findViewById(R.id.submitemailButton).performClick();
        settle();
        assertEquals(app().getString(R.string.proper_email), lastAlertMessage());

        type(reset, R.id.emailIdTextView, "d" + mobile + "@mail.example");
        reset.findViewById(R.id.submitemailButton).performClick();
        settle();
        // The temporary password is the OTP the backend last issued for that email address.
        type(reset, R.id.temporaryPasswordEditText, Start.BACKEND.lastOtp("d" + mobile + "@mail.example"));
        type(reset, R.id.newPasswordEditText, "new456");
        type(reset, R.id.confirmPasswordEditText, "new456");
        reset.findViewById(R.id.submitButton).performClick();
        settle();
        assertTrue(reset.isFinishing());
        // receiveResult delivers the reset screen's result code and intent to the login screen as
        // the system would, which brings up the success alert.
        shadowOf(login).receiveResult(started, shadowOf(reset).getResultCode(), shadowOf(reset).getResultIntent());
        assertEquals("Password updated successfully.", lastAlertMessage());
        assertEquals("DashboardActivity", nextScreen(login(mobile, "new456")));
    }

    /**
     * A guest opens the donor form from drawer item 2, and a filled form with self certification
     * ticked turns the account into a donor (role 2) with the entered data stored.
     */
    @Test
    public void becomeADonorFromTheGuestDrawer() throws Exception {
        String mobile = signedUp(3, "guest2");
        DashboardActivity dashboard = open(login(mobile, "guest2"), DashboardActivity.class);
        settle();
        drawerItem(dashboard, 2);
        DonorRegistrationActivity form = open(dashboard, DonorRegistrationActivity.class);
        // The donor form takes the birth date as month/day/year with slashes; it is stored as
        // 1992-03-20, as checked below.
        type(form, R.id.etBirthDate, "03/20/1992");
        type(form, R.id.etHeight, "170");
        type(form, R.id.etWeight, "66");
        type(form, R.id.etAddress, "3 Hill Street");
        type(form, R.id.etCity, "Pune");
        type(form, R.id.etState, "Maharashtra");
        type(form, R.id.etCountry, "India");
        ((Spinner) form.findViewById(R.id.spnrBloodGroup)).setSelection(2);
        form.findViewById(R.id.btnSubmitDonorData).performClick();
        // Without the self certification tick the form stops before submitting; the alert is there
        // with no settle.
        assertEquals("Please agree self certification", lastAlertMessage());

        ((CheckBox) form.findViewById(R.id.cbSelfCertification)).setChecked(true);
        form.findViewById(R.id.btnSubmitDonorData).performClick();
        settle();
        assertEquals("DashboardActivity", nextScreen(form));
        JsonObject user = session(mobile, "guest2").getAsJsonObject("userPojo");
        assertEquals(2, user.getAsJsonObject("userModel").get("roleId").getAsInt());
        JsonObject bio = user.getAsJsonObject("userBiologicalInfoModel");
        assertEquals(3, bio.get("bloodGroupId").getAsInt());
        assertEquals("1992-03-20", bio.get("dob").getAsString());
        assertEquals(66, bio.get("weight").getAsInt());
        assertEquals("3 Hill Street", user.getAsJsonObject("userModel").get("addressLine").getAsString());
    }

    /**
     * Back on the donor form returns to onboarding when the form was opened from there, and Skip
     * then leads to the dashboard and clears the onboarding flag.
     */
    @Test
    public void backFromTheDonorFormDuringOnboardingReturnsToOnboarding() throws Exception {
        String mobile = signedUp(3, "guest3");
        login(mobile, "guest3");
        // The onboarding screen is built directly after login, so that the donor form is opened
        // from it.
        OnBoardingActivity onBoarding = Robolectric.buildActivity(OnBoardingActivity.class).setup().get();
        onBoarding.findViewById(R.id.btnBecomeDonor).performClick();
        DonorRegistrationActivity form = open(onBoarding, DonorRegistrationActivity.class);
        form.onBackPressed();
        onBoarding = open(form, OnBoardingActivity.class);

        onBoarding.findViewById(R.id.btnSkip).performClick();
        open(onBoarding, DashboardActivity.class);
        assertEquals(false, DonorApplication.isOnBoarding());
    }

    /**
     * Confirming logout from donor drawer item 8, and then from the admin's action_logout menu
     * item, returns to RegistrationActivity and resets the role id to 0; for the donor the auth
     * token is also emptied.
     */
    @Test
    public void logOutFromTheDonorDrawerAndTheAdminMenu() throws Exception {
        String mobile = approvedDonor("out123", 2);
        DashboardActivity dashboard = open(login(mobile, "out123"), DashboardActivity.class);
        settle();
        drawerItem(dashboard, 8);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("RegistrationActivity", nextScreen(dashboard));
        assertEquals(0, app().getRoleId());
        assertEquals("", app().getCurrentUser().getAuthToken());

        DashboardForAdminActivity admin = open(login(ADMIN_MOBILE, ADMIN_PASSWORD), DashboardForAdminActivity.class);
        settle();
        shadowOf(admin).clickMenuItem(R.id.action_logout);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("RegistrationActivity", nextScreen(admin));
        assertEquals(0, app().getRoleId());
    }

    /**
     * Four touches on the login logo start nothing; the fifth opens LogsActivity, whose first
     * entry mentions RegistrationActivity, and clearing empties both the list and the log
     * database.
     */
    @Test
    public void fiveTouchesOnTheLogoOpenTheLogsWhichCanBeCleared() {
        Activity login = Start.launch();
        View logo = login.findViewById(R.id.logoImageView);
        for (int i = 0; i < 4; i++) {
            touch(logo);
        }
        assertNull(nextScreen(login));
        touch(logo);
        LogsActivity logs = open(login, LogsActivity.class);
        ListView list = logs.findViewById(R.id.logsListView);
        assertTrue(list.getAdapter().getItem(0).toString().contains("RegistrationActivity"));

        logs.findViewById(R.id.btnClearLogs).performClick();
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(0, new DatabaseLoggerHelper(logs).getAllLogs().length);
    }

    /**
     * The DonorApplication singleton, whose role id, account status and current user the tests
     * read.
     */
    private static DonorApplication app() {
        return DonorApplication.getInstance();
    }

    /** Signs a user up straight at the backend (role 2 donor, 3 guest) and verifies the OTP; the account is not approved. */
    private static String signedUp(int roleId, String password) throws Exception {
        String mobile = newMobile();
        // The registration body is built by string concatenation; the email is u plus the mobile,
        // and no blood group is given.
        call("user/registration", "{\"userModel\":{\"roleId\":" + roleId + ",\"name\":\"User " + mobile + "\",\"mobileNumber\":\""
                + mobile + "\",\"password\":\"" + password + "\",\"emailId\":\"u" + mobile + "@mail.example\",\"addressLine\":\"1 Main Street\"},"
                + "\"userBiologicalInfoModel\":{\"weight\":60}}", null);
        // The OTP is read from the backend's record for this mobile; null as the last argument
        // sends the call without a session.
        call("verifyotp", "{\"otp\":\"" + Start.BACKEND.lastOtp(mobile) + "\"}", null);
        return mobile;
    }

    /** Opens sign-up from the login screen of a fresh start and fills its form. */
    private static SignUpActivity signUpForm(String name, String email, String mobile, String password) {
        // Each sign-up starts from a fresh launch, and the register button must start
        // SignUpActivity for open to pass its class check.
        Activity login = Start.launch();
        login.findViewById(R.id.registerButton).performClick();
        SignUpActivity signUp = open(login, SignUpActivity.class);
        type(signUp, R.id.etName, name);
        type(signUp, R.id.etEmail, email);
        type(signUp, R.id.etMobile, mobile);
        type(signUp, R.id.etPassword, password);
        type(signUp, R.id.etAddress, "2 Lake Road");
        type(signUp, R.id.etBirthDate, "15-01-1990");
        type(signUp, R.id.etWeight, "62");
        return signUp;
    }

    /** Enters the OTP the backend sent to the mobile number; the dashboard it opens stays (its calls are answered). */
    private static void dashboardAfterTheOtp(UserVerificationActivity otp, String mobile) {
        // Types the OTP the backend last issued for this number.
        type(otp, R.id.etPin, Start.BACKEND.lastOtp(mobile));
        otp.findViewById(R.id.btnSubmitPin).performClick();
        settle();
        DashboardActivity dashboard = open(otp, DashboardActivity.class);
        settle();
        assertNull(nextScreen(dashboard)); // the sign-up session is accepted: no "session expired" logout
    }

    /** Builds the screen the activity started last, checking it is of the expected class. */
    private static <T extends Activity> T open(Activity from, Class<T> screen) {
        // getNextStartedActivity removes the intent from the queue, so each started screen can be
        // opened once; a null intent throws here before the class check.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // setup drives the activity through create, start and resume with the started intent, so
        // its views exist when it is returned.
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    /**
     * Clicks the drawer row at an adapter position. The RecyclerView binds rows only once measured
     * and laid out, so after scrolling to the position it is given an exact 600 by 4000 size;
     * without that layout, findViewHolderForAdapterPosition would give null.
     */
    private static void drawerItem(DashboardActivity dashboard, int position) {
        RecyclerView drawer = dashboard.findViewById(R.id.drawerRecyclerView);
        drawer.scrollToPosition(position);
        drawer.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        drawer.layout(0, 0, 600, 4000);
        drawer.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * Dispatches a single ACTION_DOWN at (10, 10) with no ACTION_UP; in the logs test, each call
     * is one touch on the logo.
     */
    private static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
    }
}
