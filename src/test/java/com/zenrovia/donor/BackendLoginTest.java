package com.zenrovia.donor;

import android.os.Looper;

import com.zenrovia.donor.models.User;
import com.zenrovia.donor.ui.Activity.DashboardForAdminActivity;
import com.zenrovia.donor.ui.Activity.RegistrationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.zenrovia.donor.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Logging in through the app's own login screen against the backend stand-in, and the replies the app handles. */
@RunWith(RobolectricTestRunner.class)
public class BackendLoginTest {

    @Test
    public void seededAdminReachesAdminDashboard() {
        assertEquals("DashboardForAdminActivity", nextScreen(login(ADMIN_MOBILE, ADMIN_PASSWORD)));
        assertEquals(1, DonorApplication.getInstance().getRoleId());
    }

    @Test
    public void approvedDonorReachesDonorDashboard() throws Exception {
        String mobile = approvedDonor("secret1", 1);
        assertEquals("DashboardActivity", nextScreen(login(mobile, "secret1")));
        assertEquals("active", DonorApplication.getInstance().getAccountStatus());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        RegistrationActivity screen = login(ADMIN_MOBILE, "wrong");
        assertEquals(null, nextScreen(screen));
        assertEquals("Invalid mobile number or password.", lastAlertMessage());
    }

    @Test
    public void badTokenLogsTheUserOut() {
        login(ADMIN_MOBILE, ADMIN_PASSWORD);
        DonorApplication app = DonorApplication.getInstance();
        User user = app.getCurrentUser();
        user.setAuthToken("stale");
        app.setCurrentUserToSharedPref(user);
        DashboardForAdminActivity dashboard = Robolectric.buildActivity(DashboardForAdminActivity.class).setup().get();
        settle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("RegistrationActivity", nextScreen(dashboard));
        assertEquals(0, app.getRoleId());
    }
}
