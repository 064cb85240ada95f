/*
 * Hosts the main screen after sign-in. It builds a navigation drawer whose items depend on the
 * stored role and shows the fragment named by the "Type_Of_Fragment" extra, or DashboardFragment
 * by default. On creation it sends the device's Firebase token and id to the server when a network
 * is available, asks for location, internet and call permissions, and schedules
 * LocationUpdateService once location is allowed. Back-press handling depends on the static flags
 * DonorApplication.IS_DASHBOARD, which every fragment switch here updates, and IS_REQUEST_OPEN.
 * Touches outside the focused view hide the soft keyboard.
 */
package com.zenrovia.donor.ui.Activity;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;

import com.google.firebase.iid.FirebaseInstanceId;
import com.zenrovia.donor.DonorApplication;
import com.zenrovia.donor.R;
import com.zenrovia.donor.network.LocationUpdateService;
import com.zenrovia.donor.network.NetWorkServiceListener;
import com.zenrovia.donor.network.PostService;
import com.zenrovia.donor.ui.Adapter.DrawerRecyclerViewAdapter;
import com.zenrovia.donor.ui.Fragment.BloodRequestHistoryFragment;
import com.zenrovia.donor.ui.Fragment.DashboardFragment;
import com.zenrovia.donor.ui.Fragment.DonationHistoryFragment;
import com.zenrovia.donor.ui.Fragment.ReceivedRequestFragment;
import com.zenrovia.donor.utils.AppConstants;
import com.zenrovia.donor.utils.AppUrls;
import com.zenrovia.donor.utils.AppUtils;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class DashboardActivity extends AppCompatActivity {


    public DrawerLayout drawerLayout;
    Toolbar toolbar;
    String navTitles[];
    TypedArray navIcons;
    RecyclerView recyclerView;
    RecyclerView.Adapter recyclerViewAdapter;
    ActionBarDrawerToggle drawerToggle;
    ImageButton createPost;
    /**
     * These start false and are set only from a code-200 result, index by index in the order of
     * permissions. onRequestPermissionsResult reads them on every non-empty result.
     */
    private boolean  permissionForCoarse = false ;
    private boolean  permissionForInternet = false ;
    private boolean  permissionForFine = false;
    private boolean permissionForCallPhone = false;


    /**
     * The order here fixes the grantResults indices read for code 200: 0 is coarse location, 1
     * internet, 2 fine location and 3 call phone.
     */
    private String []permissions = {android.Manifest.permission.ACCESS_COARSE_LOCATION , android.Manifest.permission.INTERNET , android.Manifest.permission.ACCESS_FINE_LOCATION ,android.Manifest.permission.CALL_PHONE };

    Intent intent;
    /**
     * Compared against the three role constants to choose the drawer items and, for the admin
     * constant only, the create-post button.
     */
    int roleId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);


        DonorApplication.getInstance().setOnBoarding(false);
        roleId = (int) DonorApplication.getInstance().getRoleId();
        Log.d("dashborsd role id:","" + roleId);

        // FirebaseInstanceId.getToken can return null before a token has been generated. The value
        // is sent as it is, and only when a network is available.
        String regId = FirebaseInstanceId.getInstance().getToken();
        Log.d("","Token new from dashboard" + regId);




        // On API 23 and above, all four permissions are asked in one request under code 200. Below
        // that nothing is asked here, and no result callback arrives for it.
        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.M ){

          requestPermissions(permissions , 200);
        }

        // Without a network, the token update is skipped for this launch and only an alert with
        // the custom-title dialog id is shown.
        if(DonorApplication.getInstance().isNetworkAvailable(getApplicationContext())){
            updateRegistrationId(regId);
        }else{
            AppUtils.showAlertDialog(DashboardActivity.this,getApplicationContext(),getString(R.string.network_error), getResources().getString(R.string.network_connection_error), AppConstants.CUSTOME_TITLE_DIALOG_ID);
        }

        // Set up toolbar
        setupToolbar();
        // Set up recyclerview
        recyclerView = (RecyclerView) findViewById(R.id.drawerRecyclerView);

        // Set up drawer layout
        drawerLayout = (DrawerLayout) findViewById(R.id.dashboardActivity);

        // Attach adapter
        if(roleId == AppConstants.ADMIN_ROLE_ID) {
            // A roleId matching none of the three constants leaves navTitles and navIcons null
            // when they reach the adapter.
            navTitles = getResources().getStringArray(R.array.navDrawerItemsForAdmin);
            navIcons = getResources().obtainTypedArray(R.array.navDrawerIconsForAdmin);
        }else if(roleId == AppConstants.DONOR_ROLE_ID) {
            navTitles = getResources().getStringArray(R.array.navDrawerItemsForDonor);
            navIcons = getResources().obtainTypedArray(R.array.navDrawerIconsForDonor);
        }else if(roleId == AppConstants.USER_ROLE_ID){
            navTitles = getResources().getStringArray(R.array.navDrawerItemsForGuest);
            navIcons = getResources().obtainTypedArray(R.array.navDrawerIconsForGuest);
        }

        recyclerViewAdapter = new DrawerRecyclerViewAdapter(navTitles, navIcons, this);
        recyclerView.setAdapter(recyclerViewAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Set up drawer toggle object
        setupDrawerToggle();

        if(roleId == AppConstants.ADMIN_ROLE_ID){
            showCreatePostIcon();
        }

        // The extra picks the first fragment. Matching ignores case, and a missing or unrecognized
        // value falls back to DashboardFragment.
        String fragmentType = getIntent().getStringExtra("Type_Of_Fragment");
        Log.d("fragment_type","fragment_type = "+fragmentType);
        if(fragmentType != null) {

            if(fragmentType.equalsIgnoreCase("BloodRequestHistory")) {
                BloodRequestHistoryFragment fragment = new BloodRequestHistoryFragment();
                android.support.v4.app.FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.containerView, fragment);
                // Clearing IS_DASHBOARD makes the back button return to the dashboard instead of
                // asking to exit.
                DonorApplication.IS_DASHBOARD = false;
                fragmentTransaction.commit();
            }else if(fragmentType.equalsIgnoreCase("ReceivedRequests")) {
                ReceivedRequestFragment fragment = new ReceivedRequestFragment();
                android.support.v4.app.FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.containerView, fragment);
                DonorApplication.IS_DASHBOARD = false;
                fragmentTransaction.commit();
            }else if(fragmentType.equalsIgnoreCase("DonationHistory")){
                DonationHistoryFragment fragment = new DonationHistoryFragment();
                android.support.v4.app.FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.containerView, fragment);
                DonorApplication.IS_DASHBOARD = false;
                fragmentTransaction.commit();
            }else if(fragmentType.equalsIgnoreCase("user_notification")) {
                DashboardFragment fragment = new DashboardFragment();
                android.support.v4.app.FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.containerView, fragment);
                DonorApplication.IS_DASHBOARD = true;
                fragmentTransaction.commit();
                // Shows the notification title and message carried as extras, then passes
                // "notifyDonor" to clearNotifications.
                AppUtils.showAlertWithTitle(getIntent().getStringExtra("notificationTitle"), getIntent().getStringExtra("notificationMessage"), this);
                DonorApplication.getInstance().clearNotifications("notifyDonor");
            } else {
                DashboardFragment fragment = new DashboardFragment();
                android.support.v4.app.FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.containerView, fragment);
                DonorApplication.IS_DASHBOARD = true;
                fragmentTransaction.commit();
            }
        } else {
            // Set fragment to dashboard
            DashboardFragment fragment = new DashboardFragment();
            android.support.v4.app.FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.containerView, fragment);
            DonorApplication.IS_DASHBOARD = true;
            fragmentTransaction.commit();
        }

        // runtime_permissions returns true when it had to ask for location. In that case the
        // service is started from the code-100 result instead of here.
        if (!runtime_permissions()) {
            startUpdateLocation_Service();
        }


    }

    /**
     * Posts a body of three objects, two of them empty, to the registration-id URL:
     * {"userModel":{},"userBiologicalInfoModel":{},"deviceModel":{"userId":..,"userDeviceId":..,"deviceRegistrationId":..}}.
     * Success is only logged. Every other callback shows the network error dialog, unless the
     * reply is one of the two authorization errors.
     */
    private void updateRegistrationId(String regId) {

        AppUtils.showProgressDialog(DashboardActivity.this, getResources().getString(R.string.loading));
        JSONObject requestParentObject = new JSONObject();
        JSONObject userModelObj = new JSONObject();
        JSONObject userBiologicalInfoModel = new JSONObject();
        JSONObject deviceModelObj = new JSONObject();


        // ANDROID_ID from the secure settings serves as the device id in the body.
        String deviceId = android.provider.Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        long userId = DonorApplication.getInstance().getCurrentUserFromSharedPref().getUserId();

        try {

            // accumulate on a fresh object behaves like put, because none of these keys exist yet.
            deviceModelObj.accumulate("userId", userId);
            deviceModelObj.accumulate("userDeviceId", deviceId);
            deviceModelObj.accumulate("deviceRegistrationId", regId);

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }



        try {
            requestParentObject.put("userModel", userModelObj);
            requestParentObject.put("userBiologicalInfoModel", userBiologicalInfoModel);
            requestParentObject.put("deviceModel", deviceModelObj);

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        String requestBody = requestParentObject.toString();


        PostService service = new PostService(requestBody, new NetWorkServiceListener() {
            @Override
            public void onRequestFinished(String message) {
                Log.v("RegistrationId","RegistrationId"+message);

            }

            @Override
            public void onNetworkError(String message) {
                AppUtils.showAlertDialog(DashboardActivity.this, getApplicationContext(), "", getResources().getString(R.string.network_error_message), AppConstants.NETWORK_DIALOG_ID);
            }

            @Override
            public void onRequestFailed(String message) {
                AppUtils.showAlertDialog(DashboardActivity.this, getApplicationContext(), "", getResources().getString(R.string.network_error_message), AppConstants.NETWORK_DIALOG_ID);
            }

            @Override
            public void onRequestBy_UnAuthorised(String message) {

                // As in the fulfill flow, only these two reply fragments hand control to the
                // application's authorization handler.
                if (message.contains("needs Authorization")|| message.contains("Missing or invalid Authorization heade")) {
                    DonorApplication.getInstance().onAthorizationError(DashboardActivity.this);
                } else {
                    AppUtils.showAlertDialog(DashboardActivity.this, getApplicationContext(), "", getResources().getString(R.string.network_error_message), AppConstants.NETWORK_DIALOG_ID);
                }
            }

            @Override
            public void onURL_Invalid(String message) {
                AppUtils.showAlertDialog(DashboardActivity.this, getApplicationContext(), "", getResources().getString(R.string.network_error_message), AppConstants.NETWORK_DIALOG_ID);
            }

        }, AppUrls.getInstance().getUPDATE_REGISTRATION_ID(), getApplicationContext(), null, true);

        (DonorApplication.threadPoolExecutor).execute(service);


    }



    /**
     * Prompts for location settings if they are off, then schedules LocationUpdateService with an
     * RTC_WAKEUP alarm whose first run is now.
     */
    private void startUpdateLocation_Service() {
        enbleGps();
        Calendar cal = Calendar.getInstance();
        Intent intent = new Intent(this, LocationUpdateService.class);
        // Request code 0 and no flags give the same PendingIntent for an equal intent, and
        // setRepeating replaces any alarm already set with it, so repeated calls do not stack
        // alarms.
        PendingIntent pintent = PendingIntent.getService(this, 0, intent, 0);
        AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
// Fires every 3 minutes (180000 ms)
        alarm.setRepeating(AlarmManager.RTC_WAKEUP,
                cal.getTimeInMillis(), 180000, pintent);
    }

    /**
     * Asks for location under code 100, only on API 23 and above and only when both fine and
     * coarse are denied. Holding either permission returns false, which onCreate takes as leave to
     * start the service at once.
     */
    private boolean runtime_permissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION}, 100);

            return true;
        }
        return false;
    }

    public void enbleGps() {
        // If LOCATION_MODE cannot be read, gpsState stays LOCATION_MODE_OFF and the prompt is
        // shown.
        int gpsState = Settings.Secure.LOCATION_MODE_OFF;;
        try {
            gpsState = Settings.Secure.getInt(getContentResolver(), Settings.Secure.LOCATION_MODE);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }


        if (gpsState == Settings.Secure.LOCATION_MODE_OFF) {
            // The dialog cannot be dismissed with back or an outside touch. Yes opens the system
            // location settings and No just closes it.
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.enble_gps).setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, final int id) {
                    DashboardActivity.this.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                }
            }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, final int id) {
                    dialog.cancel();
                }
            });
            final AlertDialog alert = builder.create();
            alert.show();

        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,@NonNull  String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An interrupted request (code 100 asked while 200 is still open) comes back empty: a cancellation.
        if (grantResults.length == 0) return;

        if(requestCode == 200 ){

            // Indices follow the permissions field, so these four lines must change with that
            // array's order.
            permissionForCoarse = (grantResults[0] == PackageManager.PERMISSION_GRANTED);
            permissionForInternet = (grantResults[1] == PackageManager.PERMISSION_GRANTED);
            permissionForFine = (grantResults[2] == PackageManager.PERMISSION_GRANTED);
            permissionForCallPhone = (grantResults[3] == PackageManager.PERMISSION_GRANTED);

        }
        // These checks run for results of either request code and use the flags as last set. Any
        // flag still false finishes the activity, and finish may be called several times.
        if(!permissionForCoarse) {
            super.finish();
        }
        if(!permissionForInternet) {

            super.finish();


        }
        if(!permissionForFine){
            super.finish();

        }
        if(!permissionForCallPhone){
            super.finish();

        }

        // Both location grants start the service. Otherwise runtime_permissions runs again, and it
        // asks again only while both are still denied.
        if (requestCode == 100) {

            if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                startUpdateLocation_Service();
            } else {
                runtime_permissions();
            }
        }

    }

    void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
        ActionBar action = getSupportActionBar();
        action.setDisplayHomeAsUpEnabled(true);
    }


    /* Sets up a drawer toggle */
    void setupDrawerToggle() {
        // Needs toolbar and drawerLayout already set, which is why onCreate calls setupToolbar and
        // finds the drawer before this.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.app_name, R.string.app_name);
        //This is necessary to change the icon of the Drawer Toggle upon state change.
        drawerToggle.syncState();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    public void hideEditIcon(){
        // Each show and hide method looks the button up again, so they work whichever is called
        // first.
        createPost = (ImageButton) findViewById(R.id.ibtnCreatePost);
        createPost.setVisibility(View.GONE);
    }

    public void showCreatePostIcon(){
        createPost = (ImageButton) findViewById(R.id.ibtnCreatePost);
        createPost.setImageResource(R.drawable.create_write);
        createPost.setVisibility(View.VISIBLE);
        createPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent( DashboardActivity.this, NotifyDonorActivity.class);
                startActivity(intent);
            }
        });
    }

    public void hideCreatePostIcon(){
        createPost = (ImageButton) findViewById(R.id.ibtnCreatePost);
        createPost.setVisibility(View.GONE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only finger-up events with a focused view are examined; all other events pass straight
        // through.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            //Get the currently active view
            View active = getCurrentFocus();
            if (active != null) {
                // The touch is dispatched first so it can move focus before focus is compared.
                boolean result = super.dispatchTouchEvent(event);

                // If the touch cleared focus, the previously active view stands in for the current
                // one.
                View viewTmp = getCurrentFocus();
                //View.getLocationOnScreen(position)  method produces coordinates relative to entire screen, not a window.
                View viewNow = viewTmp != null ? viewTmp : active;

                if (viewNow.equals(active)) {
                    //focus is still on the same view; keep the keyboard only if the touch is inside it
                    Rect rect = new Rect();
                    int[] coordinates = new int[2];
                    active.getLocationOnScreen(coordinates);
                    // Example: a focused view at screen position (100, 400) sized 300x80 gives the
                    // rect (100,400)-(400,480). A raw touch at (250, 450) lies inside it and keeps
                    // the keyboard.
                    rect.set(coordinates[0], coordinates[1], coordinates[0]
                            + active.getWidth(), coordinates[1]
                            + active.getHeight());

                    // Raw coordinates are screen-relative, the same frame as the rect built above.
                    int x_cord = (int) event.getRawX();
                    int y_cord = (int) event.getRawY();

                    //Touch inside the focused view keeps the keyboard
                    if (rect.contains(x_cord, y_cord)) {
                        return result;
                    }
                } else if (viewNow instanceof EditText) {
                    //Otherwise, if current focus is on some EditText, never deactivate keyboard!!!
                    return result; // touch is inside another EditText
                }

                // Reached when the touch landed outside the still-focused view, or when focus
                // moved to a view that is not an EditText. The keyboard is hidden and that view
                // loses focus.
                InputMethodManager imm = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(viewNow.getWindowToken(), 0);
                viewNow.clearFocus();
                return result;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        // Back is handled in priority order: open drawer, open request, dashboard, then any other
        // fragment. Only the first and last cases act without asking.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else if(DonorApplication.IS_REQUEST_OPEN){
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.confirm_discard).setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, final int id) {
                    // set fragment to dashboard
                    DashboardFragment fragment = new DashboardFragment();
                    android.support.v4.app.FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.containerView, fragment);
                    // Discarding returns to the dashboard and clears IS_REQUEST_OPEN, so the next
                    // back press reaches the exit prompt.
                    DonorApplication.IS_DASHBOARD = true;
                    fragmentTransaction.commit();
                    DonorApplication.IS_REQUEST_OPEN = false;
                }
            }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, final int id) {
                    dialog.cancel();
                }
            });
            final AlertDialog alert = builder.create();
            alert.show();
        } else if(DonorApplication.IS_DASHBOARD){
                final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(R.string.confirm_exit_waring).setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        finish();
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                    }
                });
                final AlertDialog alert = builder.create();
                alert.show();
            }
        else{
            // Any non-dashboard fragment goes back to the dashboard without a prompt. IS_DASHBOARD
            // is set so the next back press asks to exit.
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.containerView, new DashboardFragment());
            DonorApplication.IS_DASHBOARD = true;
            fragmentTransaction.commit();
        }
    }

}
