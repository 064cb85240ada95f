/*
 * Walks a logged-in user end to end through the dashboard's account features. These cover editing
 * the profile with an address picked on the map, the periodic location upload and its cancellation
 * on logout, push messages turning into notifications whose taps open named screens, and the guest
 * drawer's invite-friends, settings and about pages. Users are created straight at the backend
 * through AppTestSupport, logged in through the real login screen, then driven only through views,
 * menus, alarms, services and notifications. The private helpers wrap the recurring steps, and
 * most of them call settle() so requests on the app's executor and their main-thread replies
 * finish before the next assertion reads the screen or the backend.
 */
package com.zenrovia.donor;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.zenrovia.donor.dbHelper.DatabaseLoggerHelper;
import com.zenrovia.donor.models.Logger;
import com.zenrovia.donor.network.LocationUpdateService;
import com.zenrovia.donor.network.MyFirebaseMessagingService;
import com.zenrovia.donor.ui.Activity.DashboardActivity;
import com.zenrovia.donor.ui.Activity.MapsTempActivity;
import com.zenrovia.donor.ui.Activity.RegistrationActivity;
import com.zenrovia.donor.ui.Fragment.AboutFragment;
import com.zenrovia.donor.ui.Fragment.BloodRequestHistoryFragment;
import com.zenrovia.donor.ui.Fragment.DashboardFragment;
import com.zenrovia.donor.ui.Fragment.DonationHistoryFragment;
import com.zenrovia.donor.ui.Fragment.InviteFriendsFragment;
import com.zenrovia.donor.ui.Fragment.ProfileFragment;
import com.zenrovia.donor.ui.Fragment.ReceivedRequestFragment;
import com.zenrovia.donor.ui.Fragment.SettingsFragment;
import com.zenrovia.donor.ui.Fragment.TermsTabFragment;
import com.zenrovia.donor.ui.layout.SlidingTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import static com.zenrovia.donor.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 6, items 5-8: profile, location updates, push messages, invite friends / settings / about, from the dashboard. */
@RunWith(RobolectricTestRunner.class)
public class DonorAccountJobsTest {

    /**
     * Every user these tests create and log in with uses this password.
     */
    private static final String PW = "secret1";

    // ---- 5. Profile

    @Test
    public void profileEditedWithAnAddressFromTheMapIsSavedAndStored() throws Exception {
        // The donor signs up with blood group id 1; the edit below changes the group so the save
        // can be seen at the backend.
        String mobile = approvedDonor(PW, 1);
        DashboardActivity dashboard = dashboard(mobile);
        // Drawer position 2 opens the profile page, as the next assertion checks.
        drawer(dashboard, 2);
        assertTrue(shown(dashboard) instanceof ProfileFragment);
        assertEquals("Donor " + mobile, text(dashboard, R.id.donarNameTextView));
        assertEquals("1 Main Street", text(dashboard, R.id.donorAddressTextView));

        // The toolbar's edit item switches the profile to its editable fields, which the following
        // steps fill in.
        menu(dashboard, R.id.edit_profile);
        dashboard.findViewById(R.id.bloodGroupEditText).performClick();
        // Tapping the blood group field opens a support-library list dialog, read back as the
        // latest dialog shown.
        android.support.v7.app.AlertDialog groups = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        groups.getListView().performItemClick(null, 6, 6); // O +ve
        ((EditText) dashboard.findViewById(R.id.donorWeightEditText)).setText("64");
        ((EditText) dashboard.findViewById(R.id.haemoglobinEditText)).setText("14.6");
        // Tapping the address field must start MapsTempActivity for a result rather than take
        // typed text.
        dashboard.findViewById(R.id.donorAddressEditText).performClick();
        ShadowActivity.IntentForResult map = shadowOf(dashboard).getNextStartedActivityForResult();
        assertEquals(MapsTempActivity.class.getName(), map.intent.getComponent().getClassName());
        // The map's reply carries lat and lng as strings, and the assertions below expect 18.52 to
        // arrive at the backend as a number.
        shadowOf(dashboard).receiveResult(map.intent, Activity.RESULT_OK, new Intent().putExtra("name", "Lake clinic")
                .putExtra("address", "7 Lake Road").putExtra("lat", "18.52").putExtra("lng", "73.85"));
        // The check item saves; menu() settles before and after, so the request has finished
        // before the backend is read.
        menu(dashboard, R.id.check_icon);

        // A fresh login at the backend returns the stored profile, so it shows what the save sent
        // rather than what the screen holds.
        JsonObject saved = session(mobile, PW).getAsJsonObject("userPojo");
        assertEquals("7 Lake Road", saved.getAsJsonObject("userModel").get("addressLine").getAsString());
        assertEquals(18.52, saved.getAsJsonObject("userModel").get("latitude").getAsDouble(), 1e-9);
        assertEquals("O +ve", saved.getAsJsonObject("userBiologicalInfoModel").get("bloodGroup").getAsString());
        assertEquals(64, saved.getAsJsonObject("userBiologicalInfoModel").get("weight").getAsInt());
        // The saved values must also reach the app's shared-preference user and the profile page's
        // read-only views.
        assertEquals("7 Lake Road", DonorApplication.getInstance().getCurrentUserFromSharedPref().getAddressLine());
        assertEquals(64, DonorApplication.getInstance().getCurrentUserFromSharedPref().getWeight());
        assertEquals("7 Lake Road", text(dashboard, R.id.donorAddressTextView));
        assertEquals("O +ve", text(dashboard, R.id.donorBloodGroupTextView));
        assertEquals("14.6", text(dashboard, R.id.haemoglobinTextView));
    }

    @Test
    public void profileWithoutWeightIsNotSent() throws Exception {
        String mobile = approvedDonor(PW, 1);
        DashboardActivity dashboard = dashboard(mobile);
        drawer(dashboard, 2);
        menu(dashboard, R.id.edit_profile);
        ((EditText) dashboard.findViewById(R.id.donorWeightEditText)).setText("");
        menu(dashboard, R.id.check_icon);
        // The validation alert uses the app's string resource, and the backend still holds the
        // sign-up weight of 70.
        assertEquals(dashboard.getString(R.string.enter_weight), lastAlertMessage());
        assertEquals(70, session(mobile, PW).getAsJsonObject("userPojo").getAsJsonObject("userBiologicalInfoModel").get("weight").getAsInt());
    }

    @Test
    public void profileSaveWithTheServerUnreachableLeavesNoSpinnerAndKeepsTheEdits() throws Exception {
        final DashboardActivity dashboard = dashboard(approvedDonor(PW, 1));
        drawer(dashboard, 2);
        menu(dashboard, R.id.edit_profile);
        ((EditText) dashboard.findViewById(R.id.donorWeightEditText)).setText("66");
        // Pointing the app at a closed port makes the save fail as with no connection; the finally
        // restores the backend even if the menu call throws, so later tests still reach it.
        serverReachable(false);
        try {
            menu(dashboard, R.id.check_icon);
        } finally {
            serverReachable(true);
        }
        // After the failure no progress dialog may stay open, the network error alert is shown,
        // and the typed weight 66 is still in its field.
        assertFalse(progressShown());
        assertEquals(dashboard.getString(R.string.network_error_message), lastAlertMessage());
        assertEquals("66", ((EditText) dashboard.findViewById(R.id.donorWeightEditText)).getText().toString());
    }

    // ---- 6. Location

    @Test
    public void theDashboardsAlarmSendsTheDeviceLocationAndLogoutCancelsIt() throws Exception {
        String mobile = approvedDonor(PW, 1);
        DashboardActivity dashboard = dashboard(mobile);
        // The simulated GPS fix gives the location service a position to send.
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location(18.52, 73.85));

        // fireLocationAlarm checks the alarm's interval and target, then starts the service by
        // hand as the alarm would.
        LocationUpdateService service = fireLocationAlarm();
        JsonObject user = session(mobile, PW).getAsJsonObject("userPojo").getAsJsonObject("userModel");
        assertEquals(18.52, user.get("latitude").getAsDouble(), 1e-9);
        assertEquals(73.85, user.get("longitude").getAsDouble(), 1e-9);
        // The app's own stored coordinates must match as well, within 1e-4 rather than the
        // backend's 1e-9.
        assertEquals(18.52, DonorApplication.getInstance().getSelfLatitude(), 1e-4);
        assertEquals(73.85, DonorApplication.getInstance().getSelfLongitude(), 1e-4);
        // The service must stop itself once its request is done.
        assertTrue(shadowOf(service).isStoppedBySelf());

        // Drawer position 8 asks for confirmation, and its positive button logs out.
        drawer(dashboard, 8);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("RegistrationActivity", nextScreen(dashboard));
        // After logout no alarm may remain scheduled, so no further location uploads happen.
        assertTrue(alarms().getScheduledAlarms().isEmpty());
    }

    @Test
    public void withNoLocationKnownTheServiceSendsNothingAndStops() throws Exception {
        String mobile = approvedDonor(PW, 1);
        dashboard(mobile);
        // No location was simulated here, so the service has nothing to send.
        LocationUpdateService service = fireLocationAlarm();
        assertTrue(shadowOf(service).isStoppedBySelf());
        // Latitude 18.5 is the sign-up value, showing no update reached the backend.
        assertEquals(18.5, session(mobile, PW).getAsJsonObject("userPojo").getAsJsonObject("userModel").get("latitude").getAsDouble(), 1e-9);
    }

    // ---- 7. Push messages

    @Test
    public void eachPushPostsItsNotificationAndItsTapOpensTheScreenItNames() throws Exception {
        String mobile = approvedDonor(PW, 1);
        dashboard(mobile);
        // The check reads the app's request log in DatabaseLoggerHelper, looking for a call to
        // v2/user/updateDeviceRegistrationId that carries this device token.
        String token = FirebaseInstanceId.getInstance().getToken(); // the dashboard sent it, as the app's own call log shows
        boolean sent = false;
        for (Logger log : new DatabaseLoggerHelper(app()).getAllLogs()) {
            // The |= keeps sent true once any entry matches both the path and the token.
            sent |= log.getLogInfo().contains("v2/user/updateDeviceRegistrationId") && log.getLogInfo().contains(token);
        }
        assertTrue(sent);
        // The tickerText picks the screen a tap opens, and the extra's name differs between the
        // user dashboard, Type_Of_Fragment, and the admin one, Type_Of_Page.
        String[][] types = { // tickerText, screen, extra, value
                {"ForDonor", "DashboardActivity", "Type_Of_Fragment", "ReceivedRequests"},
                {"ConfirmDonation", "DashboardActivity", "Type_Of_Fragment", "DonationHistory"},
                {"ForRecipient", "DashboardActivity", "Type_Of_Fragment", "BloodRequestHistory"},
                {"user_notification", "DashboardActivity", "Type_Of_Fragment", "user_notification"},
                {"registrationApproval", "ApprovalPendingActivity", "Type_Of_Fragment", "registrationApproval"},
                {"NewUserRegistrationRequest", "DashboardForAdminActivity", "Type_Of_Page", "NewUserRegistrationRequest"},
                {"NewRequestByRecipient", "DashboardForAdminActivity", "Type_Of_Page", "NewRequestByRecipient"}};
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // The badge is read before the pushes so the check works whatever earlier tests left;
        // seven pushes must raise it by seven.
        int badge = DonorApplication.getInstance().getCurrentValueOfBadge();
        for (String[] type : types) {
            service.onMessageReceived(push(type[0], "Title " + type[0], "Message " + type[0]));
        }
        // Each push must post its own notification, so none replaces another.
        assertEquals(types.length, notifications().size());
        assertEquals(badge + types.length, DonorApplication.getInstance().getCurrentValueOfBadge());

        // Only the four types that open DashboardActivity with a fragment are mapped; the approval
        // and admin types are checked by screen and extra alone.
        Map<String, Class<?>> fragments = new HashMap<>();
        fragments.put("ReceivedRequests", ReceivedRequestFragment.class);
        fragments.put("DonationHistory", DonationHistoryFragment.class);
        fragments.put("BloodRequestHistory", BloodRequestHistoryFragment.class);
        fragments.put("user_notification", DashboardFragment.class);
        for (String[] type : types) {
            Intent tap = tap("Title " + type[0]);
            assertEquals(type[1], tap.getComponent().getShortClassName().replaceAll(".*\\.", ""));
            assertEquals(type[3], tap.getStringExtra(type[2]));
            if (fragments.containsKey(type[3])) {
                // Building the dashboard from the tapped intent shows which fragment the extra
                // selects, e.g. DonationHistory opens DonationHistoryFragment.
                DashboardActivity opened = Robolectric.buildActivity(DashboardActivity.class, tap).setup().get();
                settle();
                assertEquals(fragments.get(type[3]), shown(opened).getClass());
            }
        }
        // Opening the user_notification tap also brings up an alert with that push's message text.
        assertEquals("Message user_notification", lastAlertMessage());
    }

    @Test
    public void aPushWithoutDataPostsNothingAndAnUnknownTypeOpensThePlainDashboard() throws Exception {
        String mobile = approvedDonor(PW, 1);
        dashboard(mobile);
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // A message with an empty data map must post no notification at all.
        service.onMessageReceived(new RemoteMessage("sender", Collections.<String, String>emptyMap()));
        assertEquals(0, notifications().size());
        // An unknown tickerText still posts, but its tap opens DashboardActivity with no fragment
        // extra.
        service.onMessageReceived(push("somethingNew", "Title new", "Message new"));
        Intent tap = tap("Title new");
        assertEquals(DashboardActivity.class.getName(), tap.getComponent().getClassName());
        assertNull(tap.getStringExtra("Type_Of_Fragment"));
    }

    // ---- 8. Invite friends, settings, about

    @Test
    public void guestDrawerReachesInviteFriendsSettingsAndAbout() throws Exception {
        // The third contact has no number, so the provider reports HAS_PHONE_NUMBER as 0 for it.
        contacts(new String[]{"1", "Asha", "9800000001"}, new String[]{"2", "Ravi", "9800000002"}, new String[]{"3", "No Number", null});
        // A guest account is used; drawer positions 4, 5 and 6 then open invite friends, settings
        // and about.
        DashboardActivity dashboard = dashboard(guest());

        drawer(dashboard, 4);
        assertTrue(shown(dashboard) instanceof InviteFriendsFragment);
        assertEquals("Invite Friends", dashboard.getSupportActionBar().getTitle());
        RecyclerView list = dashboard.findViewById(R.id.inviteFriendsRecyclerView);
        // The list is measured and laid out by hand so its rows exist as child views to read.
        layout(list);
        assertEquals(2, list.getAdapter().getItemCount()); // the contact without a number is left out
        assertEquals("Asha", ((TextView) list.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
        // Select all must check the box of every row present after a fresh layout.
        dashboard.findViewById(R.id.cbSelectAll).performClick();
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            assertTrue(((CheckBox) list.getChildAt(i).findViewById(R.id.cbSelectContact)).isChecked());
        }

        drawer(dashboard, 5);
        assertTrue(shown(dashboard) instanceof SettingsFragment);
        assertEquals("Settings", dashboard.getSupportActionBar().getTitle());

        drawer(dashboard, 6);
        assertTrue(shown(dashboard) instanceof AboutFragment);
        assertEquals("About", dashboard.getSupportActionBar().getTitle());
        SlidingTabLayout tabs = dashboard.findViewById(R.id.aboutTabs);
        ViewPager pager = dashboard.findViewById(R.id.aboutPager);
        // The tab strip is the tab layout's first child, and its second tab is Terms & Conditions.
        ViewGroup strip = (ViewGroup) tabs.getChildAt(0);
        assertEquals("Terms & Conditions", ((TextView) strip.getChildAt(1)).getText().toString());
        strip.getChildAt(1).performClick();
        settle();
        // Tapping that tab moves the pager to page 1, and the terms fragment nested under About
        // must then be resumed.
        assertEquals(1, pager.getCurrentItem());
        boolean terms = false;
        for (Fragment f : shown(dashboard).getChildFragmentManager().getFragments()) {
            terms |= f instanceof TermsTabFragment && f.isResumed();
        }
        assertTrue(terms);
        drawer(dashboard, 5); // the About pages go with their screen
        // The settings fragment must be the only fragment left in the activity's manager, so none
        // of About's pages linger.
        assertEquals(Collections.singletonList(shown(dashboard)), dashboard.getSupportFragmentManager().getFragments());
    }

    // ---- helpers

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Logs in through the login screen and opens the dashboard it starts. */
    private static DashboardActivity dashboard(String mobile) {
        // The login screen starts the dashboard with an intent, and reusing that intent gives the
        // dashboard whatever the login passed on.
        RegistrationActivity login = login(mobile, PW);
        Intent next = shadowOf(login).getNextStartedActivity();
        // Fails here if the account does not land on DashboardActivity, e.g. an admin or a donor
        // still awaiting approval.
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, next).setup().get();
        settle();
        return dashboard;
    }

    /** A guest (role 3) signed up and verified straight at the backend. */
    private static String guest() throws Exception {
        String mobile = newMobile();
        // The guest signs up with no coordinates and an empty biological info object.
        call("user/registration", "{\"userModel\":{\"roleId\":3,\"name\":\"Guest " + mobile + "\",\"mobileNumber\":\"" + mobile
                + "\",\"password\":\"" + PW + "\",\"emailId\":\"g" + mobile + "@mail.example\",\"addressLine\":\"2 Hill Road\"},"
                + "\"userBiologicalInfoModel\":{}}", null);
        // Start.BACKEND.lastOtp reads the code the backend issued for this mobile; unlike
        // approvedDonor, no admin approval follows.
        call("verifyotp", "{\"otp\":\"" + Start.BACKEND.lastOtp(mobile) + "\"}", null);
        return mobile;
    }

    /**
     * Clicks the drawer row at an adapter position once the list is laid out, then settles so the
     * screen it opens is in place.
     */
    private static void drawer(DashboardActivity dashboard, int position) {
        RecyclerView items = dashboard.findViewById(R.id.drawerRecyclerView);
        layout(items);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, which the
        // 4000-pixel-tall layout avoids for position 8.
        items.findViewHolderForAdapterPosition(position).itemView.performClick();
        settle();
    }

    /**
     * Settles first so adapter data from pending replies is in place, then measures with zero
     * specs and lays out in an 800 by 4000 box.
     */
    private static void layout(RecyclerView view) {
        settle();
        view.measure(0, 0);
        view.layout(0, 0, 800, 4000);
    }

    /**
     * Fires a toolbar menu item, settling around it; the assertion fails if no item with that id
     * handled the action.
     */
    private static void menu(DashboardActivity dashboard, int item) {
        settle();
        Toolbar toolbar = dashboard.findViewById(R.id.toolBar);
        assertTrue(toolbar.getMenu().performIdentifierAction(item, 0));
        settle();
    }

    private static Fragment shown(DashboardActivity dashboard) {
        // This is the fragment currently in the dashboard's content container.
        return dashboard.getSupportFragmentManager().findFragmentById(R.id.containerView);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
    }

    /** Starts the service the dashboard's alarm names, as the alarm would, and waits for its request. */
    private static LocationUpdateService fireLocationAlarm() {
        // The next scheduled alarm must repeat every 180000 ms, which is three minutes, and its
        // PendingIntent must name LocationUpdateService.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        assertEquals(180000, alarm.getIntervalMs());
        Intent start = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(LocationUpdateService.class.getName(), start.getComponent().getClassName());
        // Calling create and then startCommand(0, 1) runs the service as a started service with no
        // flags and start id 1.
        LocationUpdateService service = Robolectric.buildService(LocationUpdateService.class, start).create().startCommand(0, 1).get();
        settle();
        return service;
    }

    private static Location location(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    /**
     * Builds a data-only message carrying the three keys these tests send: tickerText,
     * contentTitle and message.
     */
    private static RemoteMessage push(String ticker, String title, String message) {
        Map<String, String> data = new HashMap<>();
        data.put("tickerText", ticker);
        data.put("contentTitle", title);
        data.put("message", message);
        return new RemoteMessage("sender", data);
    }

    private static ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** Taps the notification with this title; returns the intent it started. */
    private static Intent tap(String title) throws Exception {
        // Notifications are matched by EXTRA_TITLE, which for the pushes above carries their
        // contentTitle.
        for (Notification n : notifications().getAllNotifications()) {
            if (title.equals(n.extras.getCharSequence(Notification.EXTRA_TITLE).toString())) {
                // Sending the content intent starts its activity through the application, so the
                // started intent is read from the application's shadow rather than from an
                // activity.
                n.contentIntent.send();
                settle();
                return shadowOf(app()).getNextStartedActivity();
            }
        }
        throw new AssertionError("No notification titled " + title);
    }

    /** Gives the device these contacts: {id, name, number or null}. */
    private static void contacts(final String[]... rows) {
        // The provider answers two queries: the contacts list, and for any other URI the phone
        // numbers of the contact whose id is in args[0].
        ContentProvider provider = new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
                if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
                    MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME,
                            ContactsContract.Contacts.HAS_PHONE_NUMBER});
                    for (String[] r : rows) {
                        // HAS_PHONE_NUMBER is "1" only for rows that have a number.
                        c.addRow(new Object[]{r[0], r[1], r[2] == null ? "0" : "1"});
                    }
                    return c;
                }
                // Any other URI is answered as the phone lookup, with args[0] taken as the contact
                // id.
                MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
                for (String[] r : rows) {
                    if (r[0].equals(args[0]) && r[2] != null) {
                        c.addRow(new Object[]{r[2]});
                    }
                }
                return c;
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        };
        // Registering under ContactsContract.AUTHORITY routes the app's contact queries to this
        // provider.
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, provider);
    }
}
