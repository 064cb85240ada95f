/*
 * Runs the sign-in screen. It checks a typed mobile number and password, posts them with the push
 * token to the login address on the app's thread pool, and on success saves the returned user and
 * opens the screen that fits the role and account status. Replies are handled in the
 * onRequestFinished, onRequestFailed, onNetworkError and onRequestBy_UnAuthorised overrides of
 * BaseActivity. Each onStart asks for any of the five runtime permissions still missing. Steps are
 * written to a local log table through one reused Logger object, and quick repeated touches on the
 * logo open the log screen.
 */
package com.zenrovia.donor.ui.Activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.zenrovia.donor.DonorApplication;
import com.zenrovia.donor.R;
import com.zenrovia.donor.dbHelper.DatabaseLoggerHelper;
import com.zenrovia.donor.models.Logger;
import com.zenrovia.donor.models.SignUpModel;
import com.zenrovia.donor.models.User;
import com.zenrovia.donor.models.UserBiologicalInfoModel;
import com.zenrovia.donor.models.UserModel;
import com.zenrovia.donor.models.UserResponse;
import com.zenrovia.donor.network.PostService;
import com.zenrovia.donor.utils.AppConstants;
import com.zenrovia.donor.utils.AppUrls;
import com.zenrovia.donor.utils.AppUtils;
import com.zenrovia.donor.utils.ValidationRules;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click and touch listener, so onClick tells its views apart by comparing
 * references with the stored fields.
 */
public class RegistrationActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

    private Button registerButton, btnSubmitData;
    private EditText nameEditText, passwordEditText;
    private CheckBox termsCheckBox;
    ValidationRules validationRules;
    /**
     * Push token read once in onCreate; sendUserRegistrationData sends whatever value it holds at
     * submit time.
     */
    String token;
    TextView link_passwordReset;
    TextView zenroviaTextView;
    /**
     * Built while the object's fields are set up, with the activity as its context, before
     * onCreate runs.
     */
    DatabaseLoggerHelper databaseLoggerHelper = new DatabaseLoggerHelper(this);
    Intent intent;
    ImageView logoImageView;
    LinearLayout zenrovia_signLayout;
    ImageView zenrovia_logo;
    private boolean permissionForCoarse = false;
    private boolean permissionForInternet = false;
    private boolean permissionForFine = false;
    private boolean permissionForCallPhone = false;
    private boolean permissionCamera = false;

    private int count = 0;
    private long startMillis = 0;

    /**
     * Order matters: requestPermissions reads entries by index 0 to 4, and
     * onRequestPermissionsResult checks grantResults at the same positions, so adding or
     * reordering entries means changing both.
     */
    private String[] permissions = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.CAMERA
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        // Read before any view is set up, so the token is already in the field by the time the
        // submit button can be pressed.
        token = FirebaseInstanceId.getInstance().getToken();
        zenrovia_signLayout = (LinearLayout) findViewById(R.id.zenrovia_signLayout);
        logoImageView = (ImageView) findViewById(R.id.logoImageView);
        logoImageView.setOnTouchListener(this);
        zenrovia_logo = (ImageView) findViewById(R.id.zenrovia_logo);
        zenrovia_logo.setOnClickListener(this);

        //initialize validation rules
        validationRules = new ValidationRules();
        btnSubmitData = (Button)findViewById(R.id.btnSubmitForLoginData);
        btnSubmitData.setOnClickListener(this);
        nameEditText = (EditText) findViewById(R.id.etName);
        nameEditText.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Text that is exactly "0" is cleared, so the field never keeps a lone zero. setText
            // fires this watcher again, but the empty text then fails the check, which ends the
            // loop after one extra call.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(nameEditText.getText().toString().equalsIgnoreCase("0"))
                {
                    nameEditText.setText("");
                }
            }
        });
        passwordEditText = (EditText) findViewById(R.id.etPassword);
        termsCheckBox = (CheckBox) findViewById(R.id.cbTerms);
        registerButton = (Button) findViewById(R.id.registerButton);
        link_passwordReset = (TextView) findViewById(R.id.link_passwordReset);
        link_passwordReset.setOnClickListener(this);
        zenroviaTextView = (TextView) findViewById(R.id.zenroviaTextView);
        zenroviaTextView.setOnClickListener(this);
        registerButton.setOnClickListener(this);

        // logger is an instance field set up with the object, so it is ready here even though it
        // is declared further down.
        logger.setLogName("RegistrationActivity");
        logger.setLogInfo("***on create..");
        databaseLoggerHelper.insertLog(logger);

    }
    /**
     * Kept in fields so the request body in sendUserRegistrationData and the saved user in
     * onUserLoginSuccessFul both use the values read at submit time.
     */
    String username;
    String password;
    Logger logger = new Logger();
    /**
     * Reads both fields and sends only when the number passes isValidMobile, the password passes
     * isValidPassword, and a network is present. Otherwise it closes the progress dialog and shows
     * one message. Any exception thrown here is written to the log table rather than shown to the
     * user.
     */
    public void onSubmitLoginClick() {

        try {
            AppUtils.showProgressDialog(this, getResources().getString(R.string.loading));
             username = this.nameEditText.getText().toString();
             password = this.passwordEditText.getText().toString();

            logger.setLogName("RegistrationActivity");
            logger.setLogInfo("onSubmitLoginClick");
            databaseLoggerHelper.insertLog(logger);

           if(validationRules.isValidMobile(username) && validationRules.isValidPassword(password))
            {
                    // A failed network check shows the connection dialog and never builds a
                    // request.
                    if (DonorApplication.getInstance().isNetworkAvailable(this))
                    {
                        sendUserRegistrationData();
                    } else
                    {
                        AppUtils.dismissProgressDialog();
                        AppUtils.showAlertDialog(this,getApplicationContext(),getString(R.string.network_error),getResources().getString(R.string.network_connection_error),AppConstants.CUSTOME_TITLE_DIALOG_ID);
                    }
            } else
            {
                AppUtils.dismissProgressDialog();
                // The number is checked first, so when both inputs are wrong only the username
                // message appears.
                if (!validationRules.isValidMobile(username))
                {
                    AppUtils.showAlert(getString(R.string.fill_correct_username), this);
                } else if (!validationRules.isValidPassword(password))
                {
                    AppUtils.showAlert(getString(R.string.fill_proper_password), this);
                }
                AppUtils.dismissProgressDialog();
            }
        }
        catch (Exception e)
        {
            logger.setLogName("RegistrationActivity");
            logger.setLogInfo("onSubmitLoginClick : " + e.getMessage());
            databaseLoggerHelper.insertLog(logger);
        }
     }

    private void isAdmin(String userName, String password)
    {
        String mobileNo = nameEditText.getText().toString();
        String passwordAdmin = passwordEditText.getText().toString();

        if(mobileNo.toString().equalsIgnoreCase("9090989898"))
        {
            if(passwordAdmin.toString().equalsIgnoreCase("test"))
            {
                intent = new Intent(this, DashboardForAdminActivity.class);
                startActivity(intent);
            }
        }
   }

    /**
     * Builds the JSON body from the saved username, password and token, and hands a PostService to
     * the shared thread pool so the call runs off the UI thread. The reply comes back through the
     * callback methods further down.
     */
    private void sendUserRegistrationData() {
        AppUtils.showProgressDialog(this, getResources().getString(R.string.loading));
        String android_id = Settings.Secure.getString(this.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        SignUpModel signUpModel = new SignUpModel( username, password, token);
        String parameter = signUpModel.getJson();
        // the payload carries the password, so only its size is logged
        Log.d("json:", "length " + parameter.length());
        PostService postService = new PostService(parameter, this, AppUrls.getInstance().getUSER_LOGIN_URL(),
                getApplicationContext(), null, true);
        // Returns at once; the progress dialog stays up until a reply handler or a later screen
        // closes it.
        DonorApplication.threadPoolExecutor.execute(postService);
    }


    public void allowMeForTemporary()
    {
        User user = new User();
        user.setUserId(25L);
        user.setRoleId(AppConstants.DONOR_ROLE_ID);
        user.setEmailId("donor.user@mail.example");    //Email
        user.setMobileNumber(username);
        user.setName("Sample User");
        user.setAddressLine("1 Sample Street, Sample City");

        DonorApplication.getInstance().setCurrentUserToSharedPref(user);
        AppUtils.dismissProgressDialog();
        intent = new Intent(this, DashboardActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Shows the same generic network message whatever text the response holds.
     */
    @Override
    public void onRequestBy_UnAuthorised(String response) {
        AppUtils.showAlert(getString(R.string.network_error_message), this);
    }

    /**
     * Strips the success marker, then branches on phrases the reply contains. A signed-in reply is
     * parsed and passed on; any other reply is read as JSON and its developerMessage is shown. The
     * already-registered check is a separate if, so such a reply shows its warning and then also
     * reaches the else branch. Any exception ends up in the outer catch, which only logs it.
     */
    @Override
    public void onRequestFinished(String response) {

        try {
            logger.setLogName("RegistrationActivity");
            // the response carries auth and secret tokens, so only its size is logged
            logger.setLogInfo("onRequestFinished Respose : length " + response.length());
            databaseLoggerHelper.insertLog(logger);

            String success_string = this.getString(R.string.success_response);
            // Every occurrence of the marker is removed. For example, a reply made of the marker
            // followed by a JSON object leaves just that object to parse.
            String message = response.replace(success_string, "");
            UserResponse userResponse = null;

            if(message.contains(getString(R.string.already_registered_mobile)))
            {
                AppUtils.showAlert(getString(R.string.warning_already_registered), this);
            }

           if(message.contains(getString(R.string.user_signed_successfully)))
           {
               try {
                   // A parse failure leaves userResponse null. The call below then throws, and the
                   // outer catch writes that exception to the log table.
                   userResponse = parseJSONData(message);
               } catch (Exception e) {
                   e.printStackTrace();
               }

               onUserLoginSuccessFul(userResponse);
           } else {

               try {
                   // Throws JSONException when the remaining text is not a JSON object or has no
                   // developerMessage key; that case is only printed and no message appears.
                   JSONObject responseObj = new JSONObject(message);
                   AppUtils.showAlert(responseObj.getString("developerMessage"), this);

               } catch (JSONException e) {
                   e.printStackTrace();
               }
           }
       }
       catch (Exception e)
        {
            logger.setLogName("RegistrationActivity");
            logger.setLogInfo("onRequestFinished Respose : " + e.getMessage());
            databaseLoggerHelper.insertLog(logger);
        }
        }

    /**
     * Lets BaseActivity handle the error first and then logs it. A null s throws on toString, and
     * the catch then logs that exception's message instead.
     */
    @Override
    public void onNetworkError(String s) {
        super.onNetworkError(s);
        try {
            logger.setLogName("RegistrationActivity");
            logger.setLogInfo("onNetworkError Respose : " + s.toString());
            databaseLoggerHelper.insertLog(logger);
        } catch(Exception e)
        {
            logger.setLogName("RegistrationActivity");
            logger.setLogInfo("onNetworkError Respose : " + e.getMessage());
            databaseLoggerHelper.insertLog(logger);
        }
    }

    /**
     * Same pattern as onNetworkError: the base class reacts first, then the message goes to the
     * log table.
     */
    @Override
    public void onRequestFailed(String s) {
        super.onRequestFailed(s);
        try {
            logger.setLogName("RegistrationActivity");
            logger.setLogInfo("onRequestFailed Respose : " + s.toString());
            databaseLoggerHelper.insertLog(logger);
        } catch(Exception e)
        {
            logger.setLogName("RegistrationActivity");
            logger.setLogInfo("onRequestFailed Respose : " + e.getMessage());
            databaseLoggerHelper.insertLog(logger);
        }
    }

    /**
     * Returns an empty UserResponse when the text has no "userPojo". Otherwise Gson maps
     * userPojo.userModel and userPojo.userBiologicalInfoModel into their model classes, and the
     * top-level authToken and secretToken are copied onto the user model. A missing key at any of
     * these steps makes getJSONObject or getString throw JSONException.
     */
    private UserResponse parseJSONData(String response) throws JSONException, Exception {
        UserResponse userResponse = new UserResponse();
        Gson gson = new Gson();

        JSONObject jsonObject = new JSONObject(response);

        if(response.contains("userPojo"))
        {
            JSONObject userPojoObject = jsonObject.getJSONObject("userPojo");
            // the user record carries the API key, so only its key names are logged
            Log.e("UserPojo", "1. " +userPojoObject.names());

            JSONObject userModelObject = userPojoObject.getJSONObject("userModel");
            JSONObject biologicalInfoObject  = userPojoObject.getJSONObject("userBiologicalInfoModel");
            userResponse.setUserModel(gson.fromJson(userModelObject.toString(), UserModel.class));
            userResponse.setUserBiologicalInfoModel(gson.fromJson(biologicalInfoObject.toString(), UserBiologicalInfoModel.class));

            // The tokens sit beside userPojo rather than inside it, so they are read from the
            // outer object.
            userResponse.getUserModel().setAuthToken(jsonObject.getString("authToken"));
            userResponse.getUserModel().setSecreteToken(jsonObject.getString("secretToken"));
        }

        return userResponse;
    }


    /**
     * Copies the server models field by field into a User, saves it as the current user, and then
     * picks the next screen. A parsed response without userPojo has no user model, so the first
     * getter call here throws, and the caller's catch logs it.
     */
    private void onUserLoginSuccessFul(UserResponse userResponse) {
        UserModel userModel = userResponse.getUserModel();
        Log.d("donationCount","donationCount"+ userModel.getDonationCount());
        UserBiologicalInfoModel userBiologicalInfoModel = userResponse.getUserBiologicalInfoModel();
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
        user.setUsernamePassword(username + "/" + password);

         user.setBloodGroup(userBiologicalInfoModel.getBloodGroup());
         user.setDob(userBiologicalInfoModel.getDob());
         user.setGender(userBiologicalInfoModel.getGender());
         user.setWeight(userBiologicalInfoModel.getWeight());
         user.setDiet(userBiologicalInfoModel.getDiet());
         user.setHemoglobinLevels(userBiologicalInfoModel.getHemoglobinLevels());

        // Saved before the role check below, because that check reads the role back through
        // DonorApplication.getRoleId rather than from userModel.
        DonorApplication.getInstance().setCurrentUserToSharedPref(user);
        AppUtils.dismissProgressDialog();
        // The admin role is checked first, so an admin whose status is approval_pending still
        // opens the admin dashboard. A donor with approval_pending in any letter case gets
        // ApprovalPendingActivity with ShowAlert set, and every other user gets DashboardActivity.
        // Each branch calls finish, so Back does not return to sign-in.
        if(DonorApplication.getInstance().getRoleId() == AppConstants.ADMIN_ROLE_ID) {
            //admin
            intent = new Intent(this, DashboardForAdminActivity.class);
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        } else if(userModel.getRoleId() == AppConstants.DONOR_ROLE_ID && userModel.getAccountStatus().equalsIgnoreCase("approval_pending"))
        {
            intent = new Intent(this, ApprovalPendingActivity.class);
            intent.putExtra("ShowAlert",true);
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        } else {
            intent = new Intent(this, DashboardActivity.class);
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    }

    /**
     * Opens SignUpActivity and finishes this screen, so Back from sign-up leaves instead of
     * returning here.
     */
    public void registerButtonClicked()
    {
        AppUtils.showProgressDialog(this, getResources().getString(R.string.loading));
        startActivity(new Intent(this, SignUpActivity.class));
        finish();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * Request code 2 for the reset link is what onActivityResult matches to show the message the
     * reset screen sends back.
     */
    @Override
    public void onClick(View view)
    {
        if (view == btnSubmitData) {
            onSubmitLoginClick();
        } else if (view == registerButton) {
            registerButtonClicked();
        } else if (view == link_passwordReset) {
            startActivityForResult(new Intent (this, ResetPasswordActivity.class),2);
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        } else if(view == zenroviaTextView || view == zenrovia_logo)
        {
            //go to company webpage
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.vendor.example"));
            // Opens the page in whichever app handles ACTION_VIEW for that address.
            startActivity(intent);
        }
    }

    /**
     * On each finger lift while some view has focus, the normal dispatch runs first. The keyboard
     * is then hidden and focus cleared, unless the lift landed inside the focused view or focus
     * moved to another EditText. Other events, and lifts with nothing focused, pass through
     * unchanged.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            View v = getCurrentFocus();
            if ( v != null ) {
                // Dispatch happens before the check so that a tap which moves focus shows up in
                // getCurrentFocus just after.
                boolean ret = super.dispatchTouchEvent( ev );
                View w = getCurrentFocus();
                // When dispatch cleared focus, the old view stands in, so the bounds test below
                // still has a view to measure.
                if (w == null) w = v;
                if (w.equals( v )) {
                    Rect outRect = new Rect();
                    int[] coordinates = new int[2];
                    v.getLocationOnScreen( coordinates );
                    // Screen coordinates are used because getRawX and getRawY are screen-relative.
                    // For example, a view at (40, 300) sized 200 by 50 covers x from 40 up to, but
                    // not including, 240.
                    outRect.set(coordinates[0], coordinates[1], coordinates[0] + v.getWidth(), coordinates[1] + v.getHeight());
                    if ( outRect.contains( (int)ev.getRawX(), (int)ev.getRawY() ) ) return ret;
                } else if (w instanceof EditText) {
                    return ret;
                }
                InputMethodManager mgr = (InputMethodManager)getSystemService( INPUT_METHOD_SERVICE );
                mgr.hideSoftInputFromWindow( w.getWindowToken(), 0 );
                w.clearFocus();
                return ret;
            }
        }
        return super.dispatchTouchEvent( ev );
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including a return from the settings page, so permissions revoked
        // in the meantime are asked for again.
        requestPermissions();
    }
    /**
     * Used when a refused permission can no longer be explained by the system. OK opens this app's
     * system details page in a new task that stays out of recents, so the user can grant
     * permissions there by hand.
     */
    private void showPermissionError()
    {
        AlertDialog.Builder alert=new AlertDialog.Builder(this);
        alert.setMessage(R.string.app_permission_error_message);
        alert.setCancelable(true);

        alert.setPositiveButton("OK",new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                final Intent i = new Intent();
                i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                i.addCategory(Intent.CATEGORY_DEFAULT);
                i.setData(Uri.parse("package:" + getPackageName()));
                i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            }
        });

        AlertDialog alertDialog=alert.create();
        alertDialog.show();
        return;
    }
    /**
     * Handles only request code 200 from requestPermissions, and all five must be granted to pass.
     * On a refusal it asks again while some denied permission still allows a rationale, and shows
     * the settings dialog once none does.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 200) {
            if ((grantResults.length > 0)
                    && (grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    && (grantResults[1] == PackageManager.PERMISSION_GRANTED)
                    && (grantResults[2] == PackageManager.PERMISSION_GRANTED)
                    && (grantResults[3] == PackageManager.PERMISSION_GRANTED)
                    && (grantResults[4] == PackageManager.PERMISSION_GRANTED)) {
                Log.i("Permission", "Permissions have been granted. Showing result.");

            } else
            {
                Log.i("Permission", "Permissions were NOT granted.");
                if(isToShowRationale())
                {
                    requestPermissions();
                }
                else
                {
                    showPermissionError();
                }
            }
        }
    }

    /**
     * Returns true at the first permission that is both denied and still eligible for a rationale.
     * Returns false when every permission is granted or no denied one can still be prompted.
     */
    private boolean isToShowRationale()
    {
        for (String permission: permissions)
        {
            if ((ActivityCompat.checkSelfPermission(this,permission)!= PackageManager.PERMISSION_GRANTED)&& (ActivityCompat.shouldShowRequestPermissionRationale(this,permission)))
            {
                return true;
            }

        }
        return false;
    }

    /**
     * Asks for the whole array in one call when any of the five is missing, so the result lists
     * them in array order. Nothing happens when all five are already granted.
     */
    private void requestPermissions()
    {
        int permissionCoarse= ActivityCompat.checkSelfPermission(this,permissions[0]);
        int permissionInternet= ActivityCompat.checkSelfPermission(this,permissions[1]);
        int permissionFine= ActivityCompat.checkSelfPermission(this,permissions[2]);
        int permissionCallPhone= ActivityCompat.checkSelfPermission(this,permissions[3]);
        int permissionCamera= ActivityCompat.checkSelfPermission(this,permissions[4]);
        if ((permissionCoarse!= PackageManager.PERMISSION_GRANTED) || (permissionInternet!= PackageManager.PERMISSION_GRANTED) || (permissionFine!= PackageManager.PERMISSION_GRANTED) || (permissionCallPhone!= PackageManager.PERMISSION_GRANTED) || (permissionCamera!= PackageManager.PERMISSION_GRANTED))
        {

            ActivityCompat.requestPermissions(this,permissions, 200);
        }

    }

    /**
     * Any ACTION_UP, ACTION_CANCEL or ACTION_DOWN reaching this listener falls through to the same
     * counting code. The first counted event schedules mResetCounter, which sets the count back to
     * zero three seconds later. Reaching five cancels that reset, zeroes the count and opens
     * LogsActivity. Counted events return false; other actions go to the activity's onTouchEvent.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        final int action = MotionEventCompat.getActionMasked(motionEvent);

        switch (action) {
            case MotionEvent.ACTION_UP:

            case MotionEvent.ACTION_CANCEL:
            // five touches within the reset window open the log screen
            case MotionEvent.ACTION_DOWN:
                if (mCounter == 0) {
                    mHandler.postDelayed(mResetCounter, 3000); // three seconds
                }
                // The increment happens before the comparison, so the fifth counted event within
                // the window is the one that opens the log screen.
                if (++mCounter == 5) {
                    mHandler.removeCallbacks(mResetCounter);
                    mCounter = 0;
                   startActivity(new Intent(this, LogsActivity.class));
                }
                return false;
        }
        return super.onTouchEvent(motionEvent);
    }

    /**
     * Shared by onTouch and mResetCounter. Both run on the main thread, since mHandler is created
     * while the activity object is built there.
     */
    private int mCounter = 0;
    private Handler mHandler = new Handler();
    private Runnable mResetCounter = new Runnable() {
        @Override
        public void run() {
            mCounter = 0;
        }
    };

    /**
     * Only request code 2, the reset screen, is handled. A developerMessage longer than three
     * characters is shown as an alert. A null data intent throws inside the try, and the exception
     * is only printed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2) {

        try {
                String successMessage = data.getStringExtra("developerMessage");

            if (successMessage != null && successMessage.length() > 3) {
                AppUtils.showAlert(successMessage, this);

              }
        } catch (Exception e)
            {
                e.printStackTrace();
            }
           
        }
    }
}
