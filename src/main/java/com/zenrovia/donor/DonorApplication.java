/*
 * Keeps app-wide state for a blood-donation client in three places: a singleton Application
 * instance set in onCreate, static fields that screens read and write to pass navigation choices
 * and data sets to each other, and a private SharedPreferences file that stores the signed-in
 * user, the launcher badge count and the last known location. Notification ids are grouped under a
 * string key by addNotifications and later cancelled under the same key by clearNotifications,
 * which lowers the badge through setBadge. Cached blood requests live in a local database reached
 * through DbAdapter, which is opened and closed around each operation. onCreate must run before
 * getInstance or any preference method is used, since it assigns the instance, the preferences and
 * the editor. onAthorizationError ties these together: it wipes stored data, cancels the location
 * alarm and notifications, and sends the user back to registration.
 */
package com.zenrovia.donor;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.support.multidex.MultiDexApplication;

import com.google.firebase.FirebaseApp;
import com.zenrovia.donor.dbHelper.DbAdapter;
import com.zenrovia.donor.models.BloodRequestModel;
import com.zenrovia.donor.models.RespondedDonorModel;
import com.zenrovia.donor.models.User;
import com.zenrovia.donor.models.UserResponse;
import com.zenrovia.donor.network.LocationUpdateService;
import com.zenrovia.donor.ui.Activity.RegistrationActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import me.leolin.shortcutbadger.ShortcutBadger;

public class DonorApplication extends MultiDexApplication {

    /**
     * Assigned in onCreate, so getInstance returns null if it is called before the Application has
     * been created.
     */
    private static DonorApplication application;
    /**
     * Created once from sharedPreferences and shared by every setter in this class; a change
     * becomes visible to readers only after commit or apply is called on it.
     */
    private SharedPreferences.Editor editor;
    private SharedPreferences sharedPreferences;
    /**
     * In-memory copy of the user. getCurrentUser and getCurrentUserFromSharedPref rebuild it from
     * preferences, so a change made only to this object, such as through updateRoleId, is lost on
     * the next read.
     */
    private User currentUser;
    public static String status_my_request = "";
    public static ArrayList<RespondedDonorModel> dataSet = new ArrayList<>();
    public static ArrayList<RespondedDonorModel> myRequest_dataSet = new ArrayList<>();
    public  UserResponse userResponse;
    private static String OPEN_MAP_FOR = "DisplayDonors";
    private static String MapRequestFor;
   public static boolean showAlert = false;
   public static HashSet<String> addresses = new HashSet<>();
    public static boolean IS_DASHBOARD = true;
    public static boolean IS_REQUEST_OPEN = false;
    public boolean change = false;
    public static Map<String, HashSet<Integer>> notifications = new HashMap<>();
    /**
     * Each of these sets holds the ids of posted notifications for one key used by
     * addNotifications and clearNotifications. Because they are HashSets, an id added twice is
     * stored once and lowers the badge only once when cleared.
     */
    public static HashSet<Integer> receivedReq_notificatios = new HashSet<>();
    public static HashSet<Integer> myReq_accept_notificatios = new HashSet<>();
    public static HashSet<Integer> registrationApproval_notifications = new HashSet<>();
    public static HashSet<Integer> donationHistory_notifications = new HashSet<>();
    public static HashSet<Integer> forAdmin = new HashSet<>();
    public static HashSet<Integer> forAdmin_request = new HashSet<>();
    public static HashSet<Integer> notifyDonor = new HashSet<>();
    public static int POSITION = 0;
    public static String status_received_req = "PENDING";
    public static boolean FOR_BANK = false;
    public boolean changeOfCalcelledRequest = false;
    public static boolean isImageRetrived = false;

    private static String FragmentToBeOpen = "DashboardFragment";
    public NotificationManager notificationManager;
    public static boolean onBoarding;

    /**
     * Core size equals maximum size and the LinkedBlockingQueue has no bound, so at most three
     * tasks run at once and any further tasks wait in the queue instead of starting new threads.
     */
    public static ThreadPoolExecutor threadPoolExecutor
            = new ThreadPoolExecutor(3, 3, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        // Every key read or written below lives in this one file, so deleteData wipes all of them
        // together.
        sharedPreferences = getSharedPreferences("DONOR_ON_CALL", Context.MODE_PRIVATE);

        editor = sharedPreferences.edit();
        // On a first launch no keys exist yet, so every user field gets its default: 0 for numbers
        // and "" for strings.
        currentUser = getCurrentUserFromSharedPref();
        FirebaseApp.initializeApp(this);


    }

    public static DonorApplication getInstance() {
        return application;
    }

    /**
     * Keys are matched ignoring case, so "receivedrequests" with id 7 adds 7 to
     * receivedReq_notificatios. An unrecognised key drops the id without any error, and a null key
     * throws NullPointerException.
     */
    public static void addNotifications(String key, Integer notification) {
        if (key.equalsIgnoreCase("ReceivedRequests")) {
            receivedReq_notificatios.add(notification);
        } else if (key.equalsIgnoreCase("BloodRequestHistory")) {
            myReq_accept_notificatios.add(notification);
        } else if (key.equalsIgnoreCase("registrationApproval")) {
            registrationApproval_notifications.add(notification);
        } else if (key.equalsIgnoreCase("DonationHistory")) {
            donationHistory_notifications.add(notification);
        } else if (key.equalsIgnoreCase("forAdmin")) {
            forAdmin.add(notification);
        } else if (key.equalsIgnoreCase("forAdmin_request")) {
            forAdmin_request.add(notification);
        } else if (key.equalsIgnoreCase("notifyDonor")) {
            notifyDonor.add(notification);
        }

    }


    /**
     * A data of 0 resets the badge; any other value is added to the stored count as a change and
     * the result is kept at or above zero. For example, a stored 2 with data -3 gives -1, which is
     * raised to 0, and a stored 2 with data 5 gives 7. commit writes to disk synchronously before
     * the method returns.
     */
    public void setBadge(int data) {
        int value=getCurrentValueOfBadge();
        if(data==0){
            value=0;
        } else {
            value = value + data;
        }
        if(value<0)
            value=0;
        ShortcutBadger.applyCount(application, value);
        editor.putInt("badgeCount", value);
        editor.commit();
    }
    /**
     * Returns 0 when no badge count has been stored, including right after deleteData.
     */
    public int getCurrentValueOfBadge(){
        return sharedPreferences.getInt("badgeCount",0);
    }

    /**
     * Cancels every id in the set that matches the key, lowering the badge by one per id, and then
     * empties the set. For example, three ReceivedRequests ids with a badge of 5 leave a badge of
     * 2. An unknown key does nothing except fetch the NotificationManager into the field.
     */
    public void clearNotifications(String key) {
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (key.equalsIgnoreCase("ReceivedRequests")) {

            Iterator<Integer> it=receivedReq_notificatios.iterator();
            while (it.hasNext()) {
                notificationManager.cancel(it.next());
                // Each setBadge call commits to disk, so clearing n ids writes the preferences
                // file n times.
                setBadge(-1);

            }
            receivedReq_notificatios.clear();
        } else if (key.equalsIgnoreCase("BloodRequestHistory")) {
            Iterator<Integer> it=myReq_accept_notificatios.iterator();
            while (it.hasNext()) {
                notificationManager.cancel(it.next());
                setBadge(-1);

            }
            myReq_accept_notificatios.clear();
        } else if (key.equalsIgnoreCase("registrationApproval")) {
            Iterator<Integer> it=registrationApproval_notifications.iterator();
            while (it.hasNext()) {
                notificationManager.cancel(it.next());
                setBadge(-1);

            }
            registrationApproval_notifications.clear();
        } else if (key.equalsIgnoreCase("DonationHistory")) {
            Iterator<Integer> it=donationHistory_notifications.iterator();
            while (it.hasNext()) {
                notificationManager.cancel(it.next());
                setBadge(-1);

            }
            donationHistory_notifications.clear();
        } else if (key.equalsIgnoreCase("forAdmin")) {
            Iterator<Integer> it=forAdmin.iterator();
            while (it.hasNext()) {
                notificationManager.cancel(it.next());
                setBadge(-1);

            }
            forAdmin.clear();
        } else if (key.equalsIgnoreCase("forAdmin_request")) {
            Iterator<Integer> it=forAdmin_request.iterator();
            while (it.hasNext()) {
                notificationManager.cancel(it.next());
                setBadge(-1);

            }
            forAdmin_request.clear();

        } else if (key.equalsIgnoreCase("notifyDonor")) {
            // only one donor notification is removed per call
            Iterator<Integer> it=notifyDonor.iterator();
            // The id is cancelled, leaves the set and the badge drops by one.
            if (it.hasNext()) {
                int value=it.next();
                notificationManager.cancel(value);
                notifyDonor.remove(value);
                setBadge(-1);
            }
        }
    }

    /**
     * Always reloads from preferences and replaces the cached object, so the result reflects only
     * what was last written with setCurrentUserToSharedPref.
     */
    public User getCurrentUser() {
        currentUser = getCurrentUserFromSharedPref();
        return currentUser;
    }

    public static ArrayList<RespondedDonorModel> getDataSet() {
        return dataSet;
    }

    /**
     * Swaps the static list reference; callers who already hold the old list from getDataSet keep
     * seeing the old one.
     */
    public static void setDataSet(ArrayList<RespondedDonorModel> dataSet) {
        DonorApplication.dataSet = dataSet;
    }

    public void setCurrentUser(User currentUser) {
        this.currentUser = currentUser;
        setCurrentUserToSharedPref(currentUser);
    }
    /**
     * Removes every key in the file, not only the user fields: badgeCount, latitude and longitude
     * go too. The cached currentUser object is left as it is.
     */
    public void deleteData(){
       editor.clear().apply();
    }

    public static String getOpenMapFor() {
        return OPEN_MAP_FOR;
    }

    public static void setOpenMapFor(String openMapFor) {
        OPEN_MAP_FOR = openMapFor;
    }

    public UserResponse getUserResponse() {
        return userResponse;
    }

    public void setUserResponse(UserResponse userResponse) {
        this.userResponse = userResponse;
    }

    public static String getMapRequestFor() {
        return MapRequestFor;
    }

    public static void setMapRequestFor(String mapRequestFor) {
        MapRequestFor = mapRequestFor;
    }

    /**
     * Key names must stay in step with getCurrentUserFromSharedPref; for example, both methods use
     * "secretToken". A null user throws NullPointerException on the first getter, after which no
     * value is written.
     */
    public void setCurrentUserToSharedPref(User user) {
        currentUser = user;

        editor.putLong("userId", currentUser.getUserId());
        editor.putLong("roleId", currentUser.getRoleId());
        editor.putString("mobileNumber", currentUser.getMobileNumber());
        editor.putString("name", currentUser.getName());
        editor.putString("addressLine", currentUser.getAddressLine());
        editor.putString("city", currentUser.getCity());
        editor.putString("emailId", currentUser.getEmailId());
        editor.putString("state", currentUser.getState());
        editor.putString("country", currentUser.getCountry());
        editor.putString("pincode", currentUser.getPincode());
        editor.putString("bloodGroup", currentUser.getBloodGroup());
        editor.putString("dob", currentUser.getDob());
        editor.putInt("height", currentUser.getHeight());
        editor.putInt("weight", currentUser.getWeight());
        editor.putString("gender", currentUser.getGender());
        editor.putString("diet", currentUser.getDiet());
        editor.putString("lastBloodDonationDate", currentUser.getLastBloodDonationDate());
        editor.putString("idProofDocType", currentUser.getIdProofDocType());
        editor.putString("xApiKey", currentUser.getXApiKey());
        editor.putString("accountStatus", currentUser.getAccountStatus());
        editor.putInt("otp", currentUser.getOtp());
        editor.putInt("donationCount", currentUser.getDonationCount());
        editor.putFloat("hemoglobinLevels", currentUser.getHemoglobinLevels());
        editor.putString("authToken", currentUser.getAuthToken());
        editor.putString("secretToken", currentUser.getSecreteToken());
        editor.putString("usernamePassword", currentUser.getUsernamePassword());
        editor.commit();
    }

    /**
     * Updates both the cached user and the stored token. currentUser is non-null here because
     * onCreate always loads it.
     */
    public void setNewAuthToken(String token) {
        currentUser.setAuthToken(token);
        editor.putString("authToken", token);
        editor.commit();
    }


    /**
     * Builds a fresh User on every call and stores it in the field. Latitude and longitude are not
     * part of the User and are read separately.
     */
    public User getCurrentUserFromSharedPref() {

        currentUser = new User();
        currentUser.setUserId(sharedPreferences.getLong("userId", 0));
        // roleId is written with putLong, so it must be read with getLong, because
        // SharedPreferences throws ClassCastException on a type mismatch. The cast then narrows
        // the value to int.
        currentUser.setRoleId((int) sharedPreferences.getLong("roleId", 0));
        currentUser.setMobileNumber(sharedPreferences.getString("mobileNumber", ""));
        currentUser.setName(sharedPreferences.getString("name", ""));
        currentUser.setEmailId(sharedPreferences.getString("emailId", ""));
        currentUser.setAddressLine(sharedPreferences.getString("addressLine", ""));
        currentUser.setCity(sharedPreferences.getString("city", ""));
        currentUser.setState(sharedPreferences.getString("state", ""));
        currentUser.setCountry(sharedPreferences.getString("country", ""));
        currentUser.setPincode(sharedPreferences.getString("pincode", ""));
        currentUser.setBloodGroup(sharedPreferences.getString("bloodGroup", ""));
        currentUser.setDob(sharedPreferences.getString("dob", ""));
        currentUser.setGender(sharedPreferences.getString("gender", ""));
        currentUser.setHeight(sharedPreferences.getInt("height", 0));
        currentUser.setWeight(sharedPreferences.getInt("weight", 0));
        currentUser.setDiet(sharedPreferences.getString("diet", ""));
        currentUser.setLastBloodDonationDate(sharedPreferences.getString("lastBloodDonationDate", ""));
        currentUser.setXApiKey(sharedPreferences.getString("xApiKey", ""));
        currentUser.setAccountStatus(sharedPreferences.getString("accountStatus", ""));
        currentUser.setOtp(sharedPreferences.getInt("otp", 0));
        currentUser.setDonationCount(sharedPreferences.getInt("donationCount", 0));
        currentUser.setIdProofDocType(sharedPreferences.getString("idProofDocType", ""));
        currentUser.setHemoglobinLevels(sharedPreferences.getFloat("hemoglobinLevels", 0));
        currentUser.setAuthToken(sharedPreferences.getString("authToken", ""));
        currentUser.setSecreteToken(sharedPreferences.getString("secretToken", ""));
        currentUser.setUsernamePassword(sharedPreferences.getString("usernamePassword", ""));
        return currentUser;
    }

    /**
     * Reads the same stored long as above, without narrowing it to int.
     */
    public long getRoleId() {
        return sharedPreferences.getLong("roleId", 0);

    }

    public long getUserIdFromSharedPref() {
        return sharedPreferences.getLong("userId", 0);

    }

    /**
     * The stored value is a float, so it keeps only about seven significant digits; a latitude
     * written with more digits comes back rounded. Returns 0 when no location has been saved.
     */
    public double getSelfLatitude() {
        return sharedPreferences.getFloat("latitude", 0);
    }

    public double getSelfLongitude() {
        return sharedPreferences.getFloat("longitude", 0);
    }
    public int getDonationCount() {
        return sharedPreferences.getInt("donationCount",0);
    }
    /**
     * Each setter commits on its own, so setting latitude and then longitude makes two separate
     * disk writes.
     */
    public void setSelfLatitude(double latitude) {
        editor.putFloat("latitude", (float) latitude).commit();
    }

    public void setSelfLongitude(double longitude) {
        editor.putFloat("longitude", (float) longitude).commit();
    }

    /**
     * Committed at once, so getDonationCount reads the new value.
     */
    public void setDonationCount(int donationCount) {
        editor.putInt("donationCount", donationCount).commit();
    }


    /**
     * addresses is a static HashSet, so it is shared across the process and a repeated address is
     * kept once.
     */
    public void addAddress(String address) {
        addresses.add(address);
    }

    public static HashSet<String> getAddresses() {
        return addresses;
    }

    /**
     * Changes only the in-memory user. Preferences keep the old roleId, so getRoleId and the next
     * getCurrentUser still return the stored value.
     */
    public void updateRoleId(int roleId) {
        currentUser.setRoleId(roleId);
    }

    public String getAccountStatus() {
        return sharedPreferences.getString("accountStatus", "");
    }

    public String getUserName() {
        return sharedPreferences.getString("name", "");
    }

    /**
     * Returns true if any network reported by getAllNetworkInfo is CONNECTED. It returns false
     * when the ConnectivityManager or the array is null, or when no network is connected.
     */
    public boolean isNetworkAvailable(Context ctx) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean isThereNetwork = false;
        if (connectivityManager != null) {
            NetworkInfo networkInfo[] = connectivityManager.getAllNetworkInfo();
            if (networkInfo != null) {
                for (int i = 0; i < networkInfo.length; i++) {
                    if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        isThereNetwork = true;
                    }
                }
            }
        }
        return isThereNetwork;
    }
    /**
     * Copies every row from fetchUserBloodRequest into a model, looking up each column by name. If
     * any exception occurs, it is printed and the rows read so far are returned; the helper is
     * closed in finally either way.
     */
    public ArrayList<BloodRequestModel> getUserBloodRequests(Context context) {
        ArrayList<BloodRequestModel> bloodRequestModels = new ArrayList<>();
        DbAdapter mDbHelper = null;
        try {
            mDbHelper = DbAdapter.getInstance(context);
            mDbHelper.open();
            Cursor cursor = mDbHelper.fetchUserBloodRequest();
            // A null cursor leaves the list empty, so callers get an empty list rather than null.
            if (cursor != null)  {
                while (cursor.moveToNext()) {
                    BloodRequestModel bloodRequestModel = new BloodRequestModel();
                    bloodRequestModel.setIsRead(cursor.getInt(cursor.getColumnIndex("readflag")));
                    bloodRequestModel.setDonationRequestId(cursor.getInt(cursor.getColumnIndex("DonationReqId")));
                    bloodRequestModel.setBloodGroup(cursor.getString(cursor.getColumnIndex("BloodGroup")));
                    bloodRequestModel.setBloodDonationType(cursor.getString(cursor.getColumnIndex("BloodDonationType")));
                    bloodRequestModel.setRequesterUserId(cursor.getLong(cursor.getColumnIndex("RequesterUserId")));
                    bloodRequestModel.setReason(cursor.getString(cursor.getColumnIndex("Reason")));
                    bloodRequestModel.setDonationDate(cursor.getString(cursor.getColumnIndex("DonationDate")));
                    bloodRequestModel.setStatus(cursor.getString(cursor.getColumnIndex("RequestStatus")));
                    bloodRequestModel.setPatientName(cursor.getString(cursor.getColumnIndex("PatientName")));
                    bloodRequestModel.setNoOfUnitsOfBlood(cursor.getInt(cursor.getColumnIndex("NoOfBloodUnits")));
                    bloodRequestModel.setDob(cursor.getString(cursor.getColumnIndex("DateOfBirth")));
                    bloodRequestModel.setAddress(cursor.getString(cursor.getColumnIndex("BloodBankAddress")));
                    bloodRequestModel.setBloodBankTelephoneNo(cursor.getString(cursor.getColumnIndex("BloodBankTelephone")));
                    bloodRequestModel.setDonationTimeFrom(cursor.getFloat(cursor.getColumnIndex("BloodBankTimeFrom")));
                    bloodRequestModel.setDonationTimeTo(cursor.getFloat(cursor.getColumnIndex("BloodBankTimeTo")));
                    bloodRequestModel.setMobileNumber(cursor.getString(cursor.getColumnIndex("AttentiveMobile")));
                    bloodRequestModel.setCreatedAt(cursor.getLong(cursor.getColumnIndex("CreatedDate")));
                    bloodRequestModel.setUpdatedAt(cursor.getLong(cursor.getColumnIndex("UpdatedDate")));
                    bloodRequestModels.add(bloodRequestModel);
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (mDbHelper != null) {
                mDbHelper.close();
            }
        }
        return bloodRequestModels;
    }
    /**
     * Replaces the table's contents. All rows are deleted first, then each model is inserted with
     * its own open and close; an insert that fails is printed and skipped, so the table can end up
     * with fewer rows than the list. An empty list leaves the table empty, and the method always
     * returns 0.
     */
    public int setUserBloodRequests(ArrayList<BloodRequestModel> bloodRequestModels, Context context) {
        // Deletion comes first, so a null list throws NullPointerException only after the table
        // has already been emptied.
        deleteAllRowsFromUserBloodRequests(context);
        for (int i = 0; i < bloodRequestModels.size(); i++) {

            DbAdapter mDbHelper = null;
            try {

                mDbHelper = DbAdapter.getInstance(context);
                mDbHelper.open();
                mDbHelper.insertBloodRequest(bloodRequestModels.get(i));
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (mDbHelper != null) {
                    mDbHelper.close();
                }
            }
        }
        return 0;
    }

    /**
     * Clears the table named by DbAdapter.DATABASE_TABLE_USER_BLOOD_REQUESTS; any failure is
     * printed and the helper is still closed.
     */
    public void deleteAllRowsFromUserBloodRequests(Context context) {
        DbAdapter mDbHelper = null;
        try {

            mDbHelper = DbAdapter.getInstance(context);
            mDbHelper.open();
            mDbHelper.deleteAllRows(DbAdapter.DATABASE_TABLE_USER_BLOOD_REQUESTS);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (mDbHelper != null) {
                mDbHelper.close();
            }
        }
    }
    /**
     * The id is passed through as a String to updateReadFlagForBloodRequest; a failure is printed
     * and not reported to the caller.
     */
    public void updateBloodRequestReadFlag(Context context, String donationRequestId) {
        DbAdapter mDbHelper = null;
        try {

            mDbHelper = DbAdapter.getInstance(context);
            mDbHelper.open();
            mDbHelper.updateReadFlagForBloodRequest(donationRequestId);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (mDbHelper != null) {
                mDbHelper.close();
            }
        }
    }

    public static boolean isOnBoarding() {
        return onBoarding;
    }

    public static void setOnBoarding(boolean onBoarding) {
        DonorApplication.onBoarding = onBoarding;
    }

    public static String getFragmentToBeOpen() {
        return FragmentToBeOpen;
    }

    public static void setFragmentToBeOpen(String fragmentToBeOpen) {
        FragmentToBeOpen = fragmentToBeOpen;
    }
    public void enbleGps() {

        // Starting at LOCATION_MODE_OFF means that if the setting cannot be found, the code treats
        // location as off and sends the broadcast.
        int gpsStatus = Settings.Secure.LOCATION_MODE_OFF;
        try {
            gpsStatus = Settings.Secure.getInt(getContentResolver(), Settings.Secure.LOCATION_MODE);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        if (gpsStatus == Settings.Secure.LOCATION_MODE_OFF) {
            // location is off: broadcast a request to switch GPS on
            Intent intent = new Intent();
            intent.setAction("android.location.GPS_ENABLED_CHANGE");
            intent.putExtra("enabled", true);
            sendBroadcast(intent);
        }

    }

    /**
     * The dialog cannot be dismissed by back or by an outside tap, so the user can only leave it
     * through OK, which runs the sign-out steps below.
     */
    public void onAthorizationError(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(R.string.authorization_error)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        Intent locationUpdateService = new Intent(activity, LocationUpdateService.class);
                        // The alarm is cancelled only if it was scheduled with an equal
                        // PendingIntent, meaning the same LocationUpdateService component and
                        // request code 0.
                        PendingIntent pendingAlarmIntent = PendingIntent.getService(activity, 0, locationUpdateService, 0);
                        AlarmManager manager = (AlarmManager) activity.getSystemService(ALARM_SERVICE);
                        manager.cancel(pendingAlarmIntent);
                        // Preferences are wiped before the registration screen starts, which also
                        // removes badgeCount. After that, each setBadge(-1) inside
                        // clearNotifications reads 0, subtracts one and is raised back to 0.
                        DonorApplication.getInstance().deleteData();
                        final Intent intent = new Intent(activity, RegistrationActivity.class);
                        activity.startActivity(intent);
                        // Only five notification groups are cleared here; the forAdmin and
                        // forAdmin_request sets are left as they are.
                        DonorApplication.getInstance().clearNotifications("BloodRequestHistory");
                        DonorApplication.getInstance().clearNotifications("ReceivedRequests");
                        DonorApplication.getInstance().clearNotifications("DonationHistory");
                        DonorApplication.getInstance().clearNotifications("notifyDonor");
                        DonorApplication.getInstance().clearNotifications("registrationApproval");
                        // Resets the stored and launcher badge to zero after the per-id
                        // cancellations, whatever count remained.
                        DonorApplication.getInstance().setBadge(0);
                        // The activity is finished after the registration screen starts, and
                        // overridePendingTransition after finish sets the animation for that
                        // switch.
                        activity.finish();
                        activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();

    }
}
