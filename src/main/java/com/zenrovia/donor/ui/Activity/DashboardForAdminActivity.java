/*
 * Admin dashboard that switches between three paged lists: pending registration requests, active
 * users, and raised requests pending approval. Each list has a paginator built with its own
 * PullToLoadView and empty-state TextView. The tab buttons in onClick swap visibility, restyle the
 * buttons and clear the search. They also initialize each paginator the first time its tab opens,
 * tracked by the three IS_INITIALIZED flags. The two selection booleans decide which paginator
 * refreshListData, callSearchAPI and onResume act on. Search text reaches only the registration
 * and active-user paginators, through setData. Logout posts to the server on the shared thread
 * pool and, on success, cancels the location alarm, wipes stored data and opens registration.
 */
package com.zenrovia.donor.ui.Activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrovia.donor.DonorApplication;
import com.zenrovia.donor.R;
import com.zenrovia.donor.network.LocationUpdateService;
import com.zenrovia.donor.network.NetWorkServiceListener;
import com.zenrovia.donor.network.PostService;
import com.zenrovia.donor.ui.PaginatorForAdapaters.Paginator_Raise_Request_ForAdmin;
import com.zenrovia.donor.ui.PaginatorForAdapaters.Paginator_UserDetails_ForAdmin;
import com.zenrovia.donor.ui.PaginatorForAdapaters.Paginator_UsersRequests_ForAdmin;
import com.zenrovia.donor.utils.AppConstants;
import com.zenrovia.donor.utils.AppUrls;
import com.zenrovia.donor.utils.AppUtils;
import com.evnefen.widget.PullToLoadView;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

//  Admin dashboard with registration requests, approved users and raised requests lists
public class DashboardForAdminActivity extends AppCompatActivity implements View.OnClickListener{
    EditText searchEditText;
    ImageView seachIconImageView;
    ImageView notifyImage;
    TextView noRequestTextView,noUsersTextView;
    TextView noRaiseRequestTextView;
    Button registrationRequestButton, activeUsersButton, requestListButton;

    /**
     * Together these encode the tab. (true, false) is registration requests, (false, false) is
     * active users, and isRaiseRequest_selected true means raised requests whatever the other flag
     * holds. Every branch that uses them tests isRaiseRequest_selected, so the stale value
     * requestListButton leaves in the first flag is ignored.
     */
    boolean isRegistrationRequest_selected = true;
    boolean isRaiseRequest_selected = false ;

    // for checking data is initialize or not respective list
    boolean isPaginatorForUserRequest_IS_INTIALIZED = false;
    /**
     * Each flag is set right after the first initializePaginator call, so switching back to a tab
     * shows the list already loaded instead of initializing it again.
     */
    boolean isPaginatorForAccepted_IS_INITIALIZED = false;
    boolean isPaginatorForRaiseRequests_IS_INITIALIZED = false;
    // PULL TO LOAD VIEW
    PullToLoadView pullToLoadView /* user request list*/, pullToLoadViewRaiseRequest /* Raise request list*/, pullToLoadView_AcceptedUsers /* Approved user list*/;
    // PAGINATOR CLASSES
    Paginator_UsersRequests_ForAdmin registerReq;
    Paginator_UserDetails_ForAdmin approvedUsers;
    Paginator_Raise_Request_ForAdmin raiseRequests;

    /**
     * True means the search icon runs a search. After a successful search it is false and the icon
     * shows a cross that clears instead. Any text change sets it back to true.
     */
    boolean isSearchEnable = true;
    /**
     * These three always go to setData together. Empty strings mean no filter and no sort, and
     * callSearchAPI is the only place that sets a sort (first name, ascending).
     */
    String searchKey = "", sortBy = "", sortOrder = "";

    LinearLayout registerRequestLayout, activeListLayout, raiseRequestLayout;  //active list == approved users List
    /**
     * Shared by the menu items and the notify image; each use assigns a fresh Intent before
     * startActivity.
     */
    Intent intent;

    /**
     * Wires every view and shows the registration-request views by default, matching the initial
     * flag values. All three paginators are built, but only the one for the first visible tab is
     * initialized.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard_for_admin);

        Toolbar toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        // Null when the activity is started without this extra. That case falls to the else branch
        // below, as does any value other than "NewRequestByRecipient".
        String from = getIntent().getStringExtra("Type_Of_Page");
        searchEditText = (EditText) findViewById(R.id.searchEditText);
        seachIconImageView = (ImageView) findViewById(R.id.seachIconImageView);
        notifyImage = (ImageView) findViewById(R.id.notifyImage);
        notifyImage.setOnClickListener(this);
        registerRequestLayout = (LinearLayout) findViewById(R.id.registerRequestLayout);
        activeListLayout = (LinearLayout) findViewById(R.id.activeListLayout);
        raiseRequestLayout = (LinearLayout) findViewById(R.id.raiseRequestLayout);

        noRequestTextView =(TextView) findViewById(R.id.noRequestTextView);
        noUsersTextView = (TextView) findViewById(R.id.noUsersTextView);
        noRaiseRequestTextView = (TextView) findViewById(R.id.noRaiseRequestTextView);

        registrationRequestButton = (Button) findViewById(R.id.registrationRequestButton);
        registrationRequestButton.setOnClickListener(this);
        activeUsersButton = (Button) findViewById(R.id.activeUsersButton);
        activeUsersButton.setOnClickListener(this);
        requestListButton =(Button) findViewById(R.id.requestListButton);
        requestListButton.setOnClickListener(this);
        pullToLoadView = (PullToLoadView)findViewById(R.id.pullToLoadView);
        pullToLoadView_AcceptedUsers = (PullToLoadView)findViewById(R.id.pullToLoadView2);
        pullToLoadViewRaiseRequest = (PullToLoadView) findViewById(R.id.pullToLoadViewRaiseRequest);
        // Only the registration layout and its list start visible, so the views agree with
        // isRegistrationRequest_selected = true.
        raiseRequestLayout.setVisibility(View.GONE);
        pullToLoadViewRaiseRequest.setVisibility(View.GONE);
        activeListLayout.setVisibility(View.GONE);
        pullToLoadView_AcceptedUsers.setVisibility(View.GONE);
        pullToLoadView.setVisibility(View.VISIBLE);
        registerRequestLayout.setVisibility(View.VISIBLE);

        // creating objects for paginators.

        raiseRequests = new Paginator_Raise_Request_ForAdmin(DashboardForAdminActivity.this,getApplicationContext(),
                                    pullToLoadViewRaiseRequest,"APPROVAL_PENDING",noRaiseRequestTextView);

        // Construction alone does not start the list. initializePaginator is called only when a
        // tab first opens, here in onCreate or in onClick.
        approvedUsers = new Paginator_UserDetails_ForAdmin(DashboardForAdminActivity.this,getApplicationContext(),
                                    pullToLoadView_AcceptedUsers,"active",noUsersTextView);

        registerReq = new Paginator_UsersRequests_ForAdmin(DashboardForAdminActivity.this,getApplicationContext(),
                                    pullToLoadView,"APPROVAL_PENDING",noRequestTextView);

        // opened for a new recipient request: show the raised requests list
        if(from != null && from.equalsIgnoreCase("NewRequestByRecipient")){
            // Going through onClick hides the registration views, restyles the buttons and
            // initializes the raise-request paginator with its flag. The registration paginator
            // stays uninitialized until its tab is pressed.
            onClick(requestListButton);
        }else {
            // The flag is set here so a later tap on the registration tab does not initialize the
            // same paginator a second time.
            registerReq.initializePaginator();
            isPaginatorForUserRequest_IS_INTIALIZED = true;
        }

        seachIconImageView.setOnClickListener(this);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit returns the icon to search mode. Editing after a search therefore makes
                // the next icon tap search again rather than clear.
                seachIconImageView.setImageResource(R.drawable.ic_search);
                isSearchEnable = true;

                // A lone space typed into an empty box is wiped. setText fires this watcher again,
                // and that pass sees an empty string.
                if (searchEditText.getText().toString().equalsIgnoreCase(" "))
                    searchEditText.setText("");
                searchKey = searchEditText.getText().toString();

            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void afterTextChanged(Editable editable) {
                // This only stores the key with the current sort in the two searchable paginators;
                // the lists reload later when refreshData is called. The raise-request paginator
                // never receives setData.
                searchKey = searchEditText.getText().toString();
                registerReq.setData(searchKey, sortBy, sortOrder);
                approvedUsers.setData(searchKey, sortBy, sortOrder);
            }
        });
    }

    /**
     * Resets key and sort in both searchable paginators and restores the search icon. It does not
     * reload either list and does not touch isSearchEnable itself.
     */
    public void clearSearch(){
        searchKey = "";
        sortBy = ""; sortOrder = "";
        searchEditText.setText("");
        registerReq.setData(searchKey, sortBy, sortOrder);
        approvedUsers.setData(searchKey, sortBy, sortOrder);
        seachIconImageView.setImageResource(R.drawable.ic_search);
    }

    // LOGOUT APPLICATION.
    private void logoutFromApplication() {

        // Shown before the request is queued on the thread pool; the callbacks below run when
        // PostService finishes.
        AppUtils.showProgressDialog(DashboardForAdminActivity.this, getResources().getString(R.string.loading));

        // The request body is a JSON object holding only the current user's id, for example
        // {"userId":42}. If accumulate throws, postData stays an empty string and is still sent.
        long userId = DonorApplication.getInstance().getCurrentUserFromSharedPref().getUserId();

        JSONObject jsonObj = new JSONObject();
        String postData = new String();
        try {
            jsonObj.accumulate("userId", userId);
            postData = jsonObj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PostService postService = new PostService(postData, new NetWorkServiceListener() {
            @Override
            public void onRequestFinished(String result) {
                Calendar calendar = Calendar.getInstance();

                // AlarmManager.cancel removes any alarm whose PendingIntent matches this one,
                // which is the same LocationUpdateService intent with request code 0.
                Intent myIntent = new Intent(DashboardForAdminActivity.this, LocationUpdateService.class);
                PendingIntent pendingIntent =
                        PendingIntent.getService(DashboardForAdminActivity.this, 0, myIntent, 0);

                AlarmManager alarmManager = (AlarmManager) DashboardForAdminActivity.this.getSystemService(Activity.ALARM_SERVICE);
                alarmManager.cancel(pendingIntent);

                // Stored data is deleted before the registration screen starts. Both admin
                // notification groups and the badge are then cleared, and this activity finishes
                // with a slide-out transition.
                DonorApplication.getInstance().deleteData();
                Intent intent = new Intent(DashboardForAdminActivity.this, RegistrationActivity.class);
                startActivity(intent);

                DonorApplication.getInstance().clearNotifications("forAdmin");
                DonorApplication.getInstance().clearNotifications("forAdmin_request");
                DonorApplication.getInstance().setBadge(0);
                DashboardForAdminActivity.this.finish();
                DashboardForAdminActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }

            @Override
            public void onNetworkError(String result) {
                // Every failure callback shows the same network dialog and changes nothing else,
                // so the user stays logged in and can retry.
                AppUtils.showAlertDialog(DashboardForAdminActivity.this, getApplicationContext(), "", getResources().getString(R.string.logout_network_error_message), AppConstants.NETWORK_DIALOG_ID);
            }

            @Override
            public void onRequestFailed(String result) {
                AppUtils.showAlertDialog(DashboardForAdminActivity.this, getApplicationContext(), "", getResources().getString(R.string.logout_network_error_message), AppConstants.NETWORK_DIALOG_ID);
            }

            @Override
            public void onRequestBy_UnAuthorised(String result) {
                AppUtils.showAlertDialog(DashboardForAdminActivity.this, getApplicationContext(), "", getResources().getString(R.string.logout_network_error_message), AppConstants.NETWORK_DIALOG_ID);
            }

            @Override
            public void onURL_Invalid(String result) {
                AppUtils.showAlertDialog(DashboardForAdminActivity.this, getApplicationContext(), "", getResources().getString(R.string.logout_network_error_message), AppConstants.NETWORK_DIALOG_ID);
            }
        }, AppUrls.getInstance().getLOGOUT_URL(), getApplicationContext(), null, true);

        DonorApplication.threadPoolExecutor.execute(postService);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.admin_dashboard_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Profile and notify each open a new screen, refresh reloads the visible list, and logout
        // asks for confirmation first.
        int id = item.getItemId();
        switch (id){

            case R.id.view_profile:
                // start profile activity
                intent = new Intent(DashboardForAdminActivity.this, AdminProfile.class);
                startActivity(intent);
                break;

            case R.id.notifyDonor:
                // sending notification to donor
                intent = new Intent(DashboardForAdminActivity.this, NotifyDonorActivity.class);
                startActivity(intent);
                break;

            case R.id.action_refresh:
                refreshListData();
                break;

            case R.id.action_logout:

                // setCancelable(false) means the back key cannot dismiss the dialog, so only YES
                // or NO closes it. YES checks connectivity before any request is made.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(R.string.confirm_logout).setCancelable(false).setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (DonorApplication.getInstance().isNetworkAvailable(getApplicationContext())) {
                            logoutFromApplication();
                        } else { // NetWork not available..
                            AppUtils.showAlertDialog(DashboardForAdminActivity.this, getApplicationContext(), "Network Error", getResources().getString(R.string.logout_network_connection_error_message), AppConstants.CUSTOME_TITLE_DIALOG_ID);
                        }
                    }
                })
                        .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog confirmDialog = builder.create();
                confirmDialog.show();

                break;
        }
        // The superclass result is returned for every item, including the ones handled above.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Branch order mirrors the tab flags. (true, false) takes the first branch and (false, false)
     * the second. isRaiseRequest_selected true skips both and only refreshes, because search is
     * hidden on that tab.
     */
    private void refreshListData() {
        // refresh data based on which tab is selected.
        if (isRegistrationRequest_selected && !isRaiseRequest_selected) {
            registerReq.setData(searchKey, sortBy, sortOrder);
            registerReq.refreshData();
        }
        else if (!isRaiseRequest_selected) {
            approvedUsers.setData(searchKey, sortBy, sortOrder);
            approvedUsers.refreshData();
        }
        else{
            // paginator raise request
            raiseRequests.refreshData();
        }

    }

    @Override
    public void onClick(View v) {
        // Registration tab: search is shown again, and the search is reset so a key typed on
        // another tab does not filter this list.
        if(v == registrationRequestButton){
            seachIconImageView.setVisibility(View.VISIBLE);
            searchEditText.setVisibility(View.VISIBLE);
            isRegistrationRequest_selected = true ;
            isRaiseRequest_selected = false ;
            clearSearch();
            activeListLayout.setVisibility(View.GONE);
            pullToLoadView_AcceptedUsers.setVisibility(View.GONE);
            raiseRequestLayout.setVisibility(View.GONE);
            pullToLoadViewRaiseRequest.setVisibility(View.GONE);

            pullToLoadView.setVisibility(View.VISIBLE);
            registerRequestLayout.setVisibility(View.VISIBLE);

            // Initialized only on the first visit; later visits show whatever this paginator
            // already holds, without reloading.
            if(!isPaginatorForUserRequest_IS_INTIALIZED){
                registerReq.initializePaginator();
                isPaginatorForUserRequest_IS_INTIALIZED = true;
            }
            // The selected tab's button is white with red text, and the other two are red with
            // white text; each tab branch applies this pattern to its own button.
            registrationRequestButton.setBackgroundColor(Color.WHITE);
            registrationRequestButton.setTextColor(ContextCompat.getColor(DashboardForAdminActivity.this, R.color.my_red));
            requestListButton.setBackgroundColor(ContextCompat.getColor(DashboardForAdminActivity.this,R.color.my_red));
            requestListButton.setTextColor(Color.WHITE);
            activeUsersButton.setBackgroundColor(ContextCompat.getColor(DashboardForAdminActivity.this,R.color.my_red));
            activeUsersButton.setTextColor(Color.WHITE);

        }
        else if(v == activeUsersButton){
            seachIconImageView.setVisibility(View.VISIBLE);
            searchEditText.setVisibility(View.VISIBLE);
            isRegistrationRequest_selected = false ;
            isRaiseRequest_selected = false;
            clearSearch();
            pullToLoadView.setVisibility(View.GONE);
            registerRequestLayout.setVisibility(View.GONE);
            raiseRequestLayout.setVisibility(View.GONE);
            pullToLoadViewRaiseRequest.setVisibility(View.GONE);

            pullToLoadView_AcceptedUsers.setVisibility(View.VISIBLE);
            activeListLayout.setVisibility(View.VISIBLE);
            if(!isPaginatorForAccepted_IS_INITIALIZED) {
                approvedUsers.initializePaginator();
                isPaginatorForAccepted_IS_INITIALIZED = true;
            }

            activeUsersButton.setBackgroundColor(Color.WHITE);
            activeUsersButton.setTextColor(ContextCompat.getColor(this,R.color.my_red));
            requestListButton.setBackgroundColor(ContextCompat.getColor(DashboardForAdminActivity.this,R.color.my_red));
            requestListButton.setTextColor(Color.WHITE);
            registrationRequestButton.setBackgroundColor(ContextCompat.getColor(DashboardForAdminActivity.this,R.color.my_red));
            registrationRequestButton.setTextColor(Color.WHITE);

        }
        else if(v == seachIconImageView){
            searchForResult();
            hideSoftKeyboard(this);
        }else if(v == requestListButton){
            // isRegistrationRequest_selected is left unchanged here. That is harmless because
            // every check sees isRaiseRequest_selected true first.
            isRaiseRequest_selected = true;
            clearSearch();
            // Search is hidden on this tab because the raise-request paginator never receives a
            // search key.
            seachIconImageView.setVisibility(View.GONE);
            searchEditText.setVisibility(View.GONE);
            pullToLoadView.setVisibility(View.GONE);
            registerRequestLayout.setVisibility(View.GONE);
            pullToLoadView_AcceptedUsers.setVisibility(View.GONE);
            activeListLayout.setVisibility(View.GONE);

            raiseRequestLayout.setVisibility(View.VISIBLE);
            pullToLoadViewRaiseRequest.setVisibility(View.VISIBLE);

            if(!isPaginatorForRaiseRequests_IS_INITIALIZED){
                raiseRequests.initializePaginator();
                isPaginatorForRaiseRequests_IS_INITIALIZED = true;
            }
            requestListButton.setTextColor(ContextCompat.getColor(DashboardForAdminActivity.this,R.color.my_red));
            requestListButton.setBackgroundColor(Color.WHITE);
            activeUsersButton.setBackgroundColor(ContextCompat.getColor(DashboardForAdminActivity.this,R.color.my_red));
            activeUsersButton.setTextColor(Color.WHITE);
            registrationRequestButton.setBackgroundColor(ContextCompat.getColor(DashboardForAdminActivity.this,R.color.my_red));
            registrationRequestButton.setTextColor(Color.WHITE);

        }else if(v == notifyImage){
            // Same destination as the notifyDonor menu item.
            intent = new Intent(DashboardForAdminActivity.this, NotifyDonorActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Example: "  ab " trims to "ab", which starts a search and switches the icon to a cross.
     * Input of only spaces trims to empty, so nothing happens and the icon stays in search mode.
     */
    private void searchForResult() {
        if (isSearchEnable) {
            searchKey = searchEditText.getText().toString();
            searchKey = searchKey.trim();
            if (searchKey != null && !searchKey.equalsIgnoreCase("") && !searchKey.equalsIgnoreCase(" ")) {
                isSearchEnable = false;
                seachIconImageView.setImageResource(R.drawable.ic_cross_clear);
                callSearchAPI();
            } // else not valid value to search...
        }  // clear search filter and set default adapter list
        else {
            // Clear path: resets the key and sort and restores the search icon, then reloads the
            // current tab with no filter.
            searchEditText.setText("");
            searchKey = "";
            sortBy = ""; sortOrder = "";
            registerReq.setData(searchKey, sortBy, sortOrder);
            approvedUsers.setData(searchKey, sortBy, sortOrder);
            seachIconImageView.setImageResource(R.drawable.ic_search);
            refreshListData();
        }
    }

    /**
     * When the raise-request tab is selected neither branch runs. That tab hides the search icon,
     * so this path is not reached from it.
     */
    private void callSearchAPI() {
        // The key is read again from the box here and trimmed, as searchForResult checked it.
        searchKey = searchEditText.getText().toString().trim();
        // Passed unchanged into the paginators' setData along with the search key.
        sortBy = "u.first_name";
        sortOrder = "asc";
        // refresh data...
        if (isRegistrationRequest_selected && !isRaiseRequest_selected) {
            registerReq.setData(searchKey, sortBy, sortOrder);
            registerReq.refreshData();
        }
        else if (!isRaiseRequest_selected) {
            approvedUsers.setData(searchKey, sortBy, sortOrder);
            approvedUsers.refreshData();
        }
    }
    /**
     * Returns early when nothing has focus, because hiding the keyboard needs the focused view's
     * window token.
     */
    public static void hideSoftKeyboard(Activity activity) {
        View focused = activity.getCurrentFocus();
        if (focused == null) {
            return;
        }
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(
                focused.getWindowToken(), 0);
    }

    /**
     * Acts only on ACTION_UP with a focused view. The event is passed to the superclass first, so
     * any focus change caused by this touch is already applied before the checks below.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            View v = getCurrentFocus();
            if (v != null) {

                boolean ret = super.dispatchTouchEvent(ev);
                boolean isInEditText = false;

                // Keep the keyboard when the touch stays inside the focused view
                // or focus moved to another EditText; otherwise hide it.
                View currentFocus = getCurrentFocus();
                // If the touch left nothing focused, the previously focused view is used, so the
                // keyboard is still hidden and focus cleared.
                if (currentFocus == null) {
                    currentFocus = v;
                }

                // Focus unchanged: check whether the touch lies inside the focused view.
                if (currentFocus.equals(v)) {
                    Rect touchCoords = new Rect();

                    int[] xy = new int[2];
                    v.getLocationOnScreen(xy);

                    // getLocationOnScreen and getRawX/getRawY both use screen coordinates, so the
                    // rectangle and the touch point can be compared directly.
                    touchCoords.set(xy[0], xy[1], xy[0] + v.getWidth(), xy[1] + v.getHeight());

                    if (touchCoords.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                        isInEditText = true;

                    }

                } else {
                    // Focus moved to another view, so the keyboard stays only if that view is an
                    // EditText.
                    isInEditText = (currentFocus instanceof EditText);
                }

                if (!isInEditText) {

                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

                    imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);

                    // Once keyboard is hidden clear focus of the previous view.
                    currentFocus.clearFocus();
                }

                // The saved result is returned so the event is not dispatched a second time.
                return ret;
            } else {

                return super.dispatchTouchEvent(ev);
            }
        }
        return super.dispatchTouchEvent(ev);

    }

    // UPDATE DATA ON RESUME ...
    @Override
    protected void onResume() {
        // Only the paginator of the visible tab calls updateData. The other tabs keep their
        // previous contents until a refresh or search is run on them.
        super.onResume();

        if(isRegistrationRequest_selected && !isRaiseRequest_selected)
            registerReq.updateData();              // for user request list
        else if(!isRaiseRequest_selected)
            approvedUsers.updateData();           // for approved users list
        else
            raiseRequests.updateData();         // for raise request list
    }
}
