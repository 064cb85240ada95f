/*
 * Screen shown while a registration waits for approval; each time it comes to the front it asks
 * the server for the account status and routes on the answer. onResume clears the
 * registrationApproval notifications and, when a network is available, calls
 * getUserUpdatedStatusFromServer. That method signs in again with the saved username, password and
 * the Firebase token. The reply goes through parseJSONData, then onUserLoginSuccessFul saves an
 * active account to shared preferences. makeDecision_FromStatus_received then opens the dashboard,
 * stays with an alert, or wipes the data and returns to registration. The refresh menu item reruns
 * the same check.
 */
package com.zenrovia.donor.ui.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.zenrovia.donor.DonorApplication;
import com.zenrovia.donor.R;
import com.zenrovia.donor.models.SignUpModel;
import com.zenrovia.donor.models.User;
import com.zenrovia.donor.models.UserBiologicalInfoModel;
import com.zenrovia.donor.models.UserModel;
import com.zenrovia.donor.models.UserPojo;
import com.zenrovia.donor.models.UserResponse;
import com.zenrovia.donor.network.NetWorkServiceListener;
import com.zenrovia.donor.network.PostService;
import com.zenrovia.donor.utils.AppConstants;
import com.zenrovia.donor.utils.AppUrls;
import com.zenrovia.donor.utils.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ApprovalPendingActivity extends AppCompatActivity {

    String token;
    User user;
    UserPojo userPojo = new UserPojo();
    Intent intent;
    /**
     * Set from the ShowAlert extra; while it is true, the approval-pending alert is skipped. It is
     * reset after the first status reply, so only the first check after arriving from registration
     * stays silent.
     */
    boolean showAlertWhenOpenFromRegistration =false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approval_pending);
        Toolbar toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");

        showAlertWhenOpenFromRegistration = getIntent().getBooleanExtra("ShowAlert",false);
        // getToken can return null before Firebase has issued a token, and that null is passed
        // into SignUpModel as is.
        token = FirebaseInstanceId.getInstance().getToken();

        // Stored user whose username/password string is reused to sign in on every check.
        user = DonorApplication.getInstance().getCurrentUserFromSharedPref();
    }

    @Override
    protected void onResume() {
        super.onResume();
        DonorApplication.getInstance().clearNotifications("registrationApproval");//clearing Notifications
        DonorApplication.getInstance().getUserIdFromSharedPref();
        AppUtils.showProgressDialog(this,getResources().getString(R.string.loading));
        // Without a network, the progress dialog is closed and a network alert is shown; no
        // request is made.
        if (DonorApplication.getInstance().isNetworkAvailable(getApplicationContext())) {
            getUserUpdatedStatusFromServer();
        } else {
            AppUtils.dismissProgressDialog();
            AppUtils.showAlertDialog(this, getApplicationContext(), getString(R.string.network_error),getResources().getString(R.string.network_connection_error),AppConstants.CUSTOME_TITLE_DIALOG_ID);
        }
    }


    private void getUserUpdatedStatusFromServer(){

        DonorApplication.getInstance().clearNotifications("registrationApproval");//clearing Notifications
        AppUtils.showProgressDialog(this,getResources().getString(R.string.loading));
        String usernamePassword = user.getUsernamePassword();
        // The limit of 2 splits only at the first slash, so a saved user1/pa/ss gives user1 and
        // pa/ss. A string with no slash yields one element, and index 1 then throws.
        String[] userNamesPassword = usernamePassword.split("/", 2);

        SignUpModel sigUp = new SignUpModel(userNamesPassword[0], userNamesPassword[1], token);
        String params = sigUp.getJson();
        // the payload carries the password, so only its size is logged
        Log.d("json:", "length " + params.length());

        // Built here on the main thread, so PostService's Handler delivers the callbacks on the
        // main thread. It gets no form params, and true selects POST.
        PostService postService = new PostService(params,
                new NetWorkServiceListener() {
                    @Override
                    public void onRequestFinished(String result) {
                        try {

                            // Removes the success_response string from the text before parsing.
                            // The remaining text must be a JSON object for either branch below.
                            String reply = result.replace(getString(R.string.success_response), "");
                            UserResponse userResponse = null;

                            // The already-registered warning does not stop processing; the checks
                            // below still run on the same reply.
                            if (reply.contains(getString(R.string.already_registered_mobile))) {
                                AppUtils.showAlert(getString(R.string.warning_already_registered), ApprovalPendingActivity.this);
                            }
                            // This is a plain substring test. Any reply containing userPojo is
                            // treated as a user record; otherwise its developerMessage field is
                            // shown.
                            if (reply.contains("userPojo")) {

                                try {
                                    // If parsing throws, userResponse stays null and the next call
                                    // throws. The outer catch only prints that error, so no page
                                    // change happens.
                                    userResponse = parseJSONData(reply);//converting server response to UserResponse object.
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                onUserLoginSuccessFul(userResponse);
                                makeDecision_FromStatus_received(userResponse);//decide pages to go.
                            }
                            else {
                                try {
                                    JSONObject jsonObject = new JSONObject(reply);
                                    String message = jsonObject.getString("developerMessage");
                                    AppUtils.showAlert(message, ApprovalPendingActivity.this);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onNetworkError(String message) {
                        // All four failure callbacks show the same network error dialog, whatever
                        // the message.
                        AppUtils.showAlertDialog(ApprovalPendingActivity.this, getApplicationContext(), "", getResources().getString(R.string.network_error_message), AppConstants.NETWORK_DIALOG_ID);
                    }
                    @Override
                    public void onRequestFailed(String message) {
                        AppUtils.showAlertDialog(ApprovalPendingActivity.this, getApplicationContext(), "", getResources().getString(R.string.network_error_message), AppConstants.NETWORK_DIALOG_ID);
                    }
                    @Override
                    public void onRequestBy_UnAuthorised(String message) {
                        AppUtils.showAlertDialog(ApprovalPendingActivity.this, getApplicationContext(), "", getResources().getString(R.string.network_error_message), AppConstants.NETWORK_DIALOG_ID);
                    }
                    @Override
                    public void onURL_Invalid(String message) {
                        AppUtils.showAlertDialog(ApprovalPendingActivity.this, getApplicationContext(), "", getResources().getString(R.string.network_error_message), AppConstants.NETWORK_DIALOG_ID);
                    }
                }, AppUrls.getInstance().getUSER_LOGIN_URL(), getApplicationContext(), null,
                true);
        // The request runs on the shared pool and this method returns at once; everything after
        // that happens in the listener.
        DonorApplication.threadPoolExecutor.execute(postService);
    }

    //adding all info regarding user/profile to SharedPreferences
    private void onUserLoginSuccessFul(UserResponse response) {
        // Only active accounts are saved. This relies on parseJSONData having filled the
        // biological info and the tokens, which it does only for active accounts, so the two
        // status checks must stay in step.
        if (response.getUserModel().getAccountStatus().equalsIgnoreCase("active")) {
            UserModel userModel = response.getUserModel();
            Log.d("donationCount", "donationCount" + userModel.getDonationCount());
            UserBiologicalInfoModel userBiologicalInfoModel = response.getUserBiologicalInfoModel();
            // A new User, which shadows the field, is built from both models and replaces the
            // stored one.
            User user = new User();
            user.setUserId(userModel.getUserId());
            user.setRoleId(userModel.getRoleId());
            user.setEmailId(userModel.getEmailId());
            user.setMobileNumber(userModel.getMobileNumber());
            user.setName(userModel.getName());
            user.setAddressLine(userModel.getAddressLine());
            user.setCity(userModel.getCity());
            user.setState(userModel.getState());
            user.setCountry(userModel.getCountry());
            user.setPincode(userModel.getPincode());
            user.setLatitude(userModel.getLatitude());
            user.setLongitude(userModel.getLongitude());
            user.setXApiKey(userModel.getXApiKey());
            user.setAccountStatus(userModel.getAccountStatus());
            user.setDonationCount(userModel.getDonationCount());
            user.setIdProofDocType(userModel.getIdProofDocType());
            user.setAuthToken(userModel.getAuthToken());
            user.setSecreteToken(userModel.getSecreteToken());
            user.setBloodGroup(userBiologicalInfoModel.getBloodGroup());
            user.setDob(userBiologicalInfoModel.getDob());
            user.setGender(userBiologicalInfoModel.getGender());
            user.setWeight(userBiologicalInfoModel.getWeight());
            user.setDiet(userBiologicalInfoModel.getDiet());
            user.setHemoglobinLevels(userBiologicalInfoModel.getHemoglobinLevels());
            DonorApplication.getInstance().setCurrentUserToSharedPref(user);
        }
        // The progress dialog is closed whatever the status.
        AppUtils.dismissProgressDialog();
    }

    //from server get status of account and decide pages to open
    private void makeDecision_FromStatus_received(UserResponse response) {
        DonorApplication.getInstance().clearNotifications("registrationApproval");//clearing Notifications
        if (response.getUserModel().getAccountStatus().equalsIgnoreCase("active")) {
            //if account status is "active", goto dashboard
            gotoDashboard();
        } else if(response.getUserModel().getAccountStatus().equalsIgnoreCase("approval_pending"))
        {
            //if account status is "approval_pending", stay on approval pending page
            if (!showAlertWhenOpenFromRegistration) {//don't need to show this alert everytime.

                AppUtils.showAlertDialog(this, getApplicationContext(), "", getResources().getString(R.string.request_pending_for_approval), AppConstants.CUSTOME_TITLE_DIALOG_ID);
            }
            // Example: opened with ShowAlert true, the first reply shows no alert and clears the
            // flag; pressing refresh then shows the alert.
            showAlertWhenOpenFromRegistration=false;
        }
        else {
            //if account status is anything besides "active" or "approval_pending", goto registration page
            DonorApplication.getInstance().deleteData();
            // Any other status has already deleted the saved data before registration is opened
            // and this screen finishes.
            startActivity(new Intent(this, RegistrationActivity.class));
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            AppUtils.showAlertDialog(this, getApplicationContext(), "", getResources().getString(R.string.request_rejected), AppConstants.CUSTOME_TITLE_DIALOG_ID);
        }
    }
    //parse data send back from server to UserResponse object
    private UserResponse parseJSONData(String result)
            throws JSONException, Exception {
        UserResponse userResponse = new UserResponse();
        Gson gson = new Gson();
        JSONObject jsonObject = new JSONObject(result);

        if (result.contains("userPojo")) {
            JSONObject userPojoObject = jsonObject.getJSONObject("userPojo");
            // the user record carries the API key, so only its key names are logged
            Log.e("UserPojo", "1. " + userPojoObject.names());
            // A missing userModel throws JSONException to the caller. For active accounts, a
            // missing userBiologicalInfoModel, authToken or secretToken key does the same.
            userResponse.setUserModel(gson.fromJson(
                    userPojoObject.getJSONObject("userModel").toString(),
                    UserModel.class));
            if (userResponse.getUserModel().getAccountStatus().equalsIgnoreCase("active")) {
                userResponse.setUserBiologicalInfoModel(gson.fromJson(
                        userPojoObject.getJSONObject("userBiologicalInfoModel")
                                .toString(), UserBiologicalInfoModel.class));
                //tokens are read from the top-level response object
                userResponse.getUserModel().setAuthToken(jsonObject.getString("authToken"));
                userResponse.getUserModel().setSecreteToken(jsonObject.getString("secretToken"));
            }
        }
        // For a status other than active, only the user model is filled; the biological info and
        // tokens stay unset.
        return userResponse;
    }

    private void gotoDashboard(){
        // Finishing here removes this screen, so going back from the dashboard does not return to
        // it.
        startActivity(new Intent(this, DashboardActivity.class));
        finish();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_donation_detail, menu);
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_refresh){
            // Calling onResume directly reruns the notification clear, the network check and the
            // status request without a real lifecycle change.
            onResume();
        }
        return super.onOptionsItemSelected(item);
    }
}
