/*
 * Drives the app's login screen against the backend that Start runs, and checks where each outcome
 * leads. The seeded admin and an approved donor each reach their dashboard, and a wrong password
 * shows the server's alert. PostService must report error and unlisted statuses to its listener as
 * failures, and a rejected auth token must end in a logout. Each test logs in afresh through
 * AppTestSupport.login, which calls settle() so the assertions read intents and dialogs only after
 * the app's requests and replies have finished.
 */
package com.zenrovia.donor;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.zenrovia.donor.models.User;
import com.zenrovia.donor.network.NetWorkServiceListener;
import com.zenrovia.donor.network.PostService;
import com.zenrovia.donor.ui.Activity.DashboardActivity;
import com.zenrovia.donor.ui.Activity.DashboardForAdminActivity;
import com.zenrovia.donor.ui.Activity.RegistrationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.zenrovia.donor.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Logging in through the app's own login screen against the backend stand-in, and the replies the app handles. */
@RunWith(RobolectricTestRunner.class)
public class BackendLoginTest {

    @Test
    public void seededAdminReachesAdminDashboard() {
        assertEquals("DashboardForAdminActivity", nextScreen(login(ADMIN_MOBILE, ADMIN_PASSWORD)));
        // Role id 1 is what the app stores after the admin logs in; the logout test below expects
        // it back at 0.
        assertEquals(1, DonorApplication.getInstance().getRoleId());
    }

    @Test
    public void approvedDonorReachesDonorDashboard() throws Exception {
        String mobile = approvedDonor("secret1", 1);
        assertEquals("DashboardActivity", nextScreen(login(mobile, "secret1")));
        assertEquals("active", DonorApplication.getInstance().getAccountStatus());

        // the location request (code 100) asked while the code-200 one is open comes back empty, as may 200 itself
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // Both request codes come back with empty permission and result arrays, and the dashboard
        // must handle them without finishing itself.
        dashboard.onRequestPermissionsResult(100, new String[0], new int[0]);
        dashboard.onRequestPermissionsResult(200, new String[0], new int[0]);
        assertFalse(dashboard.isFinishing());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        RegistrationActivity screen = login(ADMIN_MOBILE, "wrong");
        assertEquals(null, nextScreen(screen));
        assertEquals("Invalid mobile number or password.", lastAlertMessage());
    }

    @Test
    public void aServerErrorOrAnUnlistedStatusIsReportedAsAFailedRequest() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> { // answers /{code} with that code
            byte[] body = "{\"message\":\"oops\"}".getBytes(StandardCharsets.UTF_8);
            // The path minus its leading slash is the status code, so a request to /502 is
            // answered with 502 and the same JSON body.
            ex.sendResponseHeaders(Integer.parseInt(ex.getRequestURI().getPath().substring(1)), body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        try {
            // 201 is listed because, although it is a 2xx code, it must reach onRequestFailed just
            // as 500, 403 and 502 do.
            for (int code : new int[] {500, 403, 502, 201}) {
                List<String> heard = new ArrayList<>();
                // The proxy records every listener callback as its method name plus first
                // argument, so any call other than a single onRequestFailed with the body makes
                // the list differ.
                NetWorkServiceListener listener = (NetWorkServiceListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                        new Class<?>[] {NetWorkServiceListener.class}, (proxy, method, args) -> heard.add(method.getName() + " " + args[0]));
                // The request runs on the app's own executor, so settle() can wait both for it and
                // for whatever it posts to the main looper.
                DonorApplication.threadPoolExecutor.execute(new PostService("{}", listener,
                        "http://127.0.0.1:" + server.getAddress().getPort() + "/" + code, RuntimeEnvironment.getApplication(), null, true));
                settle();
                assertEquals(code + "", Collections.singletonList("onRequestFailed {\"message\":\"oops\"}"), heard);
            }
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void badTokenLogsTheUserOut() {
        login(ADMIN_MOBILE, ADMIN_PASSWORD);
        DonorApplication app = DonorApplication.getInstance();
        User user = app.getCurrentUser();
        // Overwriting the saved token means the dashboard's first request is refused by the
        // backend.
        user.setAuthToken("stale");
        app.setCurrentUserToSharedPref(user);
        DashboardForAdminActivity dashboard = Robolectric.buildActivity(DashboardForAdminActivity.class).setup().get();
        settle();
        // Clicking the positive button of the alert shown after the refused request is what logs
        // the user out and reopens the login screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("RegistrationActivity", nextScreen(dashboard));
        // Role id 0 shows the stored user was cleared by the logout.
        assertEquals(0, app.getRoleId());
    }
}
