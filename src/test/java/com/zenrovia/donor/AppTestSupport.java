package com.zenrovia.donor;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenrovia.donor.ui.Activity.RegistrationActivity;
import com.zenrovia.donor.utils.AppUrls;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicLong;

import static org.robolectric.Shadows.shadowOf;

/** What the job tests share: the backend stand-in that Start runs, waiting for the app's requests, logging in. */
public final class AppTestSupport {

    public static final String ADMIN_MOBILE = "9000000001";
    public static final String ADMIN_PASSWORD = "admin123";
    private static final AtomicLong NEXT_MOBILE = new AtomicLong(7000000000L + System.nanoTime() % 1000000 * 1000);

    private AppTestSupport() {
    }

    /** Waits until the app's executor has run every request, then runs what the replies posted to the main thread. */
    public static void settle() {
        ThreadPoolExecutor pool = DonorApplication.threadPoolExecutor;
        for (int quiet = 0; quiet < 2; ) {
            shadowOf(Looper.getMainLooper()).idle();
            if (pool.getActiveCount() == 0 && pool.getQueue().isEmpty() && pool.getCompletedTaskCount() == pool.getTaskCount()) {
                quiet++;
            } else {
                quiet = 0;
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    /**
     * Opens the login screen, types the mobile number and password, submits, and waits for the reply. The user has
     * allowed the permissions the app asks for and has location on.
     */
    public static RegistrationActivity login(String mobile, String password) {
        Start.BACKEND.port();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CALL_PHONE, Manifest.permission.CAMERA, Manifest.permission.INTERNET);
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        RegistrationActivity screen = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.etName)).setText(mobile);
        ((EditText) screen.findViewById(R.id.etPassword)).setText(password);
        screen.findViewById(R.id.btnSubmitForLoginData).performClick();
        settle();
        return screen;
    }

    /** The app's screen started last since the previous call (intents to other apps aside), as a class name, or null. */
    public static String nextScreen(Activity activity) {
        String screen = null;
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (screen == null && next.getComponent() != null) { // the newest comes first
                screen = next.getComponent().getShortClassName().replaceAll(".*\\.", "");
            }
        }
        return screen;
    }

    /** The message of the alert dialog shown last. */
    public static String lastAlertMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Whether a progress dialog is still on screen. */
    public static boolean progressShown() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ProgressDialog && dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    /** false: the app's requests go to a closed local port and fail as with no connection; true: back to the backend. */
    public static void serverReachable(boolean reachable) throws IOException {
        int port = Start.BACKEND.port();
        if (!reachable) {
            try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
                port = closed.getLocalPort();
            }
        }
        System.setProperty("donor.baseUrl", "http://127.0.0.1:" + port + "/");
        ReflectionHelpers.setStaticField(AppUrls.class, "instance", null); // a new AppUrls reads the base URL again
    }

    /** A fresh 10-digit mobile number that no other test uses. */
    public static String newMobile() {
        return String.valueOf(NEXT_MOBILE.incrementAndGet());
    }

    /** Posts JSON straight to the backend stand-in, to set up state a test is not about; session from login(). */
    public static JsonObject call(String path, String json, JsonObject session) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + Start.BACKEND.port() + "/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        if (session != null) {
            c.setRequestProperty("Authorization", "Bearer " + session.get("authToken").getAsString());
            c.setRequestProperty("SecretToken", session.get("secretToken").getAsString());
            c.setRequestProperty("X-Auth-Token", session.getAsJsonObject("userPojo").getAsJsonObject("userModel").get("xApiKey").getAsString());
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        in.transferTo(body);
        return JsonParser.parseString(body.toString("UTF-8")).getAsJsonObject();
    }

    /** Logs in straight at the backend; the reply carries the tokens call() needs. */
    public static JsonObject session(String mobile, String password) throws Exception {
        return call("user/login", "{\"username\":\"" + mobile + "\",\"password\":\"" + password + "\"}", null);
    }

    /** Signs a donor up straight at the backend, verifies the OTP and has the admin approve the account. */
    public static String approvedDonor(String password, int bloodGroupId) throws Exception {
        String mobile = newMobile();
        JsonObject signUp = call("user/registration", "{\"userModel\":{\"roleId\":2,\"name\":\"Donor " + mobile
                + "\",\"mobileNumber\":\"" + mobile + "\",\"password\":\"" + password + "\",\"emailId\":\"d" + mobile
                + "@mail.example\",\"addressLine\":\"1 Main Street\",\"latitude\":18.5,\"longitude\":73.8},"
                + "\"userBiologicalInfoModel\":{\"bloodGroupId\":" + bloodGroupId + ",\"weight\":70,\"hemoglobinLevels\":14.0,"
                + "\"dob\":\"1990-01-01\",\"gender\":\"Male\",\"isTemporaryDiseaseFlag\":0}}", null);
        long userId = signUp.getAsJsonObject("userPojo").getAsJsonObject("userModel").get("userId").getAsLong();
        call("verifyotp", "{\"otp\":\"" + Start.BACKEND.lastOtp(mobile) + "\"}", null);
        call("v2/admin/markUserApprovalStatus", "{\"userId\":" + userId + ",\"accountStatus\":\"active\"}",
                session(ADMIN_MOBILE, ADMIN_PASSWORD));
        return mobile;
    }
}
