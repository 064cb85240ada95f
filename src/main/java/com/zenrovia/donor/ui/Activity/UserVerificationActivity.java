/*
 * OTP verification screen shown after registration. It reads the pending user model from the
 * application's stored UserResponse, checks the typed pin, and posts it through PostService with
 * this activity as the listener. When the reply contains the otp_matched string, it saves the user
 * to shared preferences and opens the dashboard. Back asks for confirmation, and a touch outside
 * the focused view hides the keyboard.
 */
package com.zenrovia.donor.ui.Activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.zenrovia.donor.DonorApplication;
import com.zenrovia.donor.R;
import com.zenrovia.donor.models.OTPModel;
import com.zenrovia.donor.models.User;
import com.zenrovia.donor.models.UserModel;
import com.zenrovia.donor.models.UserResponse;
import com.zenrovia.donor.network.PostService;
import com.zenrovia.donor.utils.AppConstants;
import com.zenrovia.donor.utils.AppUrls;
import com.zenrovia.donor.utils.AppUtils;
import com.zenrovia.donor.utils.ValidationRules;

public class UserVerificationActivity extends BaseActivity {
    EditText pinEditText;
    String pin;

    UserModel userModel;
    Button btnSubmitPin;
    ValidationRules validationRules;
    UserResponse userResponse;
    Intent intent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_verification);
        pinEditText = (EditText) findViewById(R.id.etPin);
        btnSubmitPin = (Button) findViewById(R.id.btnSubmitPin);
        validationRules = new ValidationRules();
        // The UserResponse must already be stored in the application by an earlier screen; its
        // user model is read once here.
        userResponse = DonorApplication.getInstance().getUserResponse();
        userModel = userResponse.getUserModel();
    }

    /**
     * A pin that fails ValidationRules.isValidCode only sets an error on the field. A valid pin
     * without a network connection shows the connection error dialog. Neither case sends anything.
     */
    public void onSubmitOtpClick(View view) {
        pin = pinEditText.getText().toString();
        if (validationRules.isValidCode(pin)) {
            if (DonorApplication.getInstance().isNetworkAvailable(this)) {
                verifyOTP();
            } else {
                AppUtils.showAlertDialog(this, getApplicationContext(), getString(R.string.network_error), getResources().getString(R.string.network_connection_error), AppConstants.CUSTOME_TITLE_DIALOG_ID);
            }

        } else {
            pinEditText.setError(getString(R.string.enter_valid_pin));

        }
    }

    private void verifyOTP() {
        AppUtils.showProgressDialog(UserVerificationActivity.this,getResources().getString(R.string.loading));
        // OTPModel wraps the pin and builds the JSON request body.
        OTPModel otpModel = new OTPModel(pin);
        String json = otpModel.getJson();
        // Passes this activity as the listener, so the reply arrives at the overridden callbacks
        // below.
        PostService pService = new PostService(json, this, AppUrls.getInstance().getOTPVerificationUrl(), getApplicationContext(), null, true);
        DonorApplication.threadPoolExecutor.execute(pService);

    }

    /**
     * Every unauthorised reply is reported to the user as an incorrect OTP.
     */
    @Override
    public void onRequestBy_UnAuthorised(String result) {
        AppUtils.showAlertDialog(this, getApplicationContext(), getString(R.string.invalid_otp), getResources().getString(R.string.incorrect_otp_msg), AppConstants.CUSTOME_TITLE_DIALOG_ID);

    }

    @Override
    public void onRequestFinished(String result) {
        // The progress dialog is dismissed first. A reply without the match string leaves the
        // screen as it is, with no message.
        AppUtils.dismissProgressDialog();
        if (result.contains(getString(R.string.otp_matched))) {

            // Copies the registration data, including the API key, account status and session
            // tokens, into the User that is saved to shared preferences, with the sign-up
            // screen's "mobile/password" for the approval pending screen's login.
            User user = new User();
            user.setUserId(userModel.getUserId());
            user.setRoleId(userModel.getRoleId());
            user.setMobileNumber(userModel.getMobileNumber());
            user.setName(userModel.getName());
            user.setAddressLine(userModel.getAddressLine());
            user.setLatitude(userModel.getLatitude());
            user.setLongitude(userModel.getLongitude());
            user.setXApiKey(userModel.getXApiKey());
            user.setAccountStatus(userModel.getAccountStatus());
            user.setOtp(userModel.getOtp());
            user.setAuthToken(userModel.getAuthToken());
            user.setSecreteToken(userModel.getSecreteToken());
            user.setUsernamePassword(getIntent().getStringExtra(AppConstants.USERNAME_PASSWORD));

            DonorApplication.getInstance().setCurrentUserToSharedPref(user);
            intent = new Intent(UserVerificationActivity.this, DashboardActivity.class);
            startActivity(intent);
            // Finishing keeps Back on the dashboard from returning to the OTP screen.
            finish();

        }

    }
    @Override
    public void onBackPressed() {
        // Not cancelable: Continue closes the OTP screen, and Cancel only closes the dialog.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(R.string.confirm_exit)
                .setMessage(R.string.exit_from_otpscreen_error)
                .setCancelable(false)
                .setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        finish();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        //Creating dialog box
        AlertDialog alert = alertDialog.create();
        alert.show();
    }

    // Hides the soft keyboard when a touch ends outside the focused view
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            View v = getCurrentFocus();
            if (v != null) {
                // remember the focused view, focus may be lost while dispatching
                View previousFocus;
                previousFocus = v;
                // now dispatch to children first - view/subview which has
                // received touch
                boolean ret = super.dispatchTouchEvent(ev);

                // now, if nothing was focused, focus returns to activity and
                // current focus view will be null
                v = getCurrentFocus();
                if (v == null) {
                    // fall back to the view stored before dispatching
                    v = previousFocus;
                }
                // If focus stayed on the same view and the touch ended inside it, the keyboard
                // stays up. A view at (100,200) sized 300x50 covers x from 100 to 399 and y from
                // 200 to 249.
                if (v.equals(previousFocus)) {
                    // check if we touched the same view
                    final Rect rect = new Rect();
                    final int[] coordinates = new int[2];
                    v.getLocationOnScreen(coordinates);
                    rect.set(coordinates[0], coordinates[1], coordinates[0] + v.getWidth(), coordinates[1] + v.getHeight());
                    int x = (int) ev.getRawX();
                    int y = (int) ev.getRawY();
                    if (rect.contains(x, y)) {
                        return ret;
                    }
                } else if (v instanceof EditText) {
                    return ret;
                }
                // Otherwise the keyboard is hidden and focus is cleared from the view.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                v.clearFocus();
                return ret;
            }
        }
        // Events other than ACTION_UP, or touches with nothing focused, pass through unchanged.
        return super.dispatchTouchEvent(ev);
    }
}
