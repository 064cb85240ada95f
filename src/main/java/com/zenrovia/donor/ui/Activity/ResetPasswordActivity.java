/*
 * Runs a two-step password reset: the user enters an email, then a temporary password and a new
 * password typed twice. Each step's submit handler shows a progress dialog, validates the input,
 * checks connectivity and posts a JSON body through PostService on the application's thread pool.
 * The listener callbacks dismiss the dialog and then switch layouts, finish with result code 2, or
 * show an alert. The email kept from step one is reused by the second request, so step two depends
 * on step one having run. Back navigation asks for confirmation, and touches away from the focused
 * field hide the keyboard.
 */
package com.zenrovia.donor.ui.Activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.transition.TransitionManager;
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
import com.zenrovia.donor.network.NetWorkServiceListener;
import com.zenrovia.donor.network.PostService;
import com.zenrovia.donor.utils.AppConstants;
import com.zenrovia.donor.utils.AppUrls;
import com.zenrovia.donor.utils.AppUtils;
import com.zenrovia.donor.utils.ValidationRules;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the click listener for every tappable view, so onClick must tell the views apart by
 * identity.
 */
public class ResetPasswordActivity extends AppCompatActivity implements View.OnClickListener {
    public boolean changed = false;
    ImageView backImageView;
    TextView forgotPasswordTextView;
    Button submitemailButton;
    LinearLayout enterEmailLayout;
    EditText emailIdTextView;
    EditText temporaryPasswordEditText;
    EditText newPasswordEditText;
    EditText confirmPasswordEditText;
    Button submitButton;
    ValidationRules validationRules;
    LinearLayout enterPasswrodLayout;
    TextView resendTemporaryPasswordTextView;
    TextView passwordChangeSuccessTextView;
    /**
     * Assigned on each email submit before validation and read later by sendPasswordData, so it
     * holds the last text submitted from the email field.
     */
    String email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        validationRules = new ValidationRules();
        resendTemporaryPasswordTextView = (TextView) findViewById(R.id.resendTemporaryPasswordTextView);
        resendTemporaryPasswordTextView.setOnClickListener(this);
        emailIdTextView = (EditText) findViewById(R.id.emailIdTextView);
        submitButton = (Button) findViewById(R.id.submitButton);
        submitButton.setOnClickListener(this);
        submitemailButton = (Button) findViewById(R.id.submitemailButton);
        submitemailButton.setOnClickListener(this);
        enterEmailLayout = (LinearLayout) findViewById(R.id.enterEmailLayout);
        enterPasswrodLayout = (LinearLayout) findViewById(R.id.enterPasswrodLayout);
        forgotPasswordTextView = (TextView) findViewById(R.id.forgotPasswordTextView);
        passwordChangeSuccessTextView = (TextView) findViewById(R.id.passwordChangeSuccessTextView);
        temporaryPasswordEditText = (EditText) findViewById(R.id.temporaryPasswordEditText);
        newPasswordEditText = (EditText) findViewById(R.id.newPasswordEditText);
        confirmPasswordEditText = (EditText) findViewById(R.id.confirmPasswordEditText);
        backImageView = (ImageView) findViewById(R.id.backImageView);
        backImageView.setOnClickListener(this);
        // Every new instance starts on the email step; onCreate restores no step from the saved
        // state.
        forEmail_UI();
    }

    @Override
    public void onClick(View view) {
        // Matches by reference against the views stored in onCreate. The resend link does not send
        // anything; it only shows the email layout again so the user can resubmit.
        if (view == submitemailButton)
            onSubmitEmailClick();
        else if (view == submitButton)
            onSubmitPasswordClick();
        else if (view == resendTemporaryPasswordTextView)
            forEmail_UI();
        else if (view == backImageView)
            onBackPressed();
    }

    private void forEmail_UI() {
        // TransitionManager exists only from KitKat on. Both layouts are registered before their
        // visibility changes so that the swap is animated.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            TransitionManager.beginDelayedTransition(enterEmailLayout);
            TransitionManager.beginDelayedTransition(enterPasswrodLayout);
        }
        enterPasswrodLayout.setVisibility(LinearLayout.GONE);
        enterEmailLayout.setVisibility(LinearLayout.VISIBLE);
    }

    private void forPasswordConfirm_UI() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            TransitionManager.beginDelayedTransition(enterEmailLayout);
            TransitionManager.beginDelayedTransition(enterPasswrodLayout);
        }
        enterEmailLayout.setVisibility(LinearLayout.GONE);
        enterPasswrodLayout.setVisibility(LinearLayout.VISIBLE);
    }

    /**
     * Hides both input layouts and the heading and shows only the success text.
     */
    private void onPasswordReset_UI() {
        enterEmailLayout.setVisibility(LinearLayout.GONE);
        enterPasswrodLayout.setVisibility(LinearLayout.GONE);
        forgotPasswordTextView.setVisibility(TextView.GONE);
        passwordChangeSuccessTextView.setVisibility(TextView.VISIBLE);
    }

    public void onSubmitEmailClick() {
        try {
            // The dialog is shown before validation, so each branch that stops early dismisses it
            // itself; on the network path the PostService listener dismisses it.
            AppUtils.showProgressDialog(ResetPasswordActivity.this, getResources().getString(R.string.loading));
            email = emailIdTextView.getText().toString();
            if (validationRules.isValidEmail(email)) {
                if (DonorApplication.getInstance().isNetworkAvailable(ResetPasswordActivity.this))
                    sendEmailData(email);
                else {
                    AppUtils.dismissProgressDialog();
                    AppUtils.showAlertDialog(ResetPasswordActivity.this, getApplicationContext(), getString(R.string.network_error), getResources().getString(R.string.network_connection_error), AppConstants.CUSTOME_TITLE_DIALOG_ID);
                }
            } else {
                AppUtils.dismissProgressDialog();
                if (!validationRules.isValidEmail(email)) {
                    AppUtils.showAlert(getString(R.string.proper_email), ResetPasswordActivity.this);
                }
            }
        } catch (Exception c) {
            // Any exception here is logged and swallowed, so the click simply ends.
            c.printStackTrace();
        }
    }

    private void sendEmailData(String emailAddress) {
        JSONObject jsonObject = new JSONObject();
        String jsonStr = "";
        try {
            // On a fresh object, accumulate stores the single value just as put would; only a
            // repeated key would turn it into an array.
            jsonObject.accumulate("emailId", emailAddress);
            jsonStr = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        NetWorkServiceListener netWorkServiceListener = new NetWorkServiceListener() {
            @Override
            public void onRequestFinished(String response) {
                // Removes the success marker so the rest can parse as JSON. For example, RESPONSE
                // : SUCCESS{"status":200,"developerMessage":"Sent"} becomes
                // {"status":200,"developerMessage":"Sent"}.
                if (response.contains("RESPONSE : SUCCESS"))
                    response = response.replace("RESPONSE : SUCCESS", "");
                // These defaults survive a parse failure, and status 0 then skips the 200 branch.
                int status = 0;
                String message = "";
                try {
                    JSONObject json = new JSONObject(response);
                    // The message is read before the status. If developerMessage is missing,
                    // getString throws and status keeps its default of 0.
                    message = json.getString("developerMessage");
                    status = json.getInt("status");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                AppUtils.dismissProgressDialog();
                // A status of 200 moves the user on to the password layout. The alert below is
                // shown in both cases and carries the server's message.
                if (status == 200) {
                    forPasswordConfirm_UI();
                }
                AppUtils.dismissProgressDialog();
                AppUtils.showAlertDialog(ResetPasswordActivity.this, getApplicationContext(), "", message, AppConstants.CUSTOME_TITLE_DIALOG_ID);
            }

            // The remaining failure callbacks all behave alike: they dismiss the dialog and show
            // the same generic network message with NETWORK_DIALOG_ID.
            @Override
            public void onNetworkError(String response) {
                AppUtils.dismissProgressDialog();
                AppUtils.showAlertDialog(ResetPasswordActivity.this, getApplicationContext(), "", getResources().getString(R.string.network_error_message), AppConstants.NETWORK_DIALOG_ID);

            }

            @Override
            public void onRequestFailed(String response) {
                AppUtils.dismissProgressDialog();
                AppUtils.showAlertDialog(ResetPasswordActivity.this, getApplicationContext(), "", getResources().getString(R.string.network_error_message), AppConstants.NETWORK_DIALOG_ID);
            }

            @Override
            public void onRequestBy_UnAuthorised(String response) {

                AppUtils.dismissProgressDialog();
                AppUtils.showAlertDialog(ResetPasswordActivity.this, getApplicationContext(), "", getResources().getString(R.string.network_error_message), AppConstants.NETWORK_DIALOG_ID);

            }

            @Override
            public void onURL_Invalid(String response) {

                AppUtils.dismissProgressDialog();
                AppUtils.showAlertDialog(ResetPasswordActivity.this, getApplicationContext(), "", getResources().getString(R.string.network_error_message), AppConstants.NETWORK_DIALOG_ID);

            }
        };

        // The request runs on the shared executor, so this method returns at once and the progress
        // dialog stays up until a listener callback dismisses it.
        PostService postService = new PostService(jsonStr, netWorkServiceListener, AppUrls.getInstance().getEMAIL_ADDRESS_SEND_URL(), getApplicationContext(), null, true);
        DonorApplication.threadPoolExecutor.execute(postService);
    }

    public void onSubmitPasswordClick() {
        try {
            // As in the email step, the dialog is shown first and each early exit dismisses it.
            AppUtils.showProgressDialog(ResetPasswordActivity.this, getResources().getString(R.string.loading));
            String temporaryPassword = temporaryPasswordEditText.getText().toString();
            String newPassword = newPasswordEditText.getText().toString();
            String confirmPassword = confirmPasswordEditText.getText().toString();
            // Uses the one-argument check for the temporary password and the two-argument check
            // for the new and confirm pair together.
            if (validationRules.isValidPassword(temporaryPassword) &&
                    validationRules.isValidPassword(newPassword, confirmPassword)) {
                if (DonorApplication.getInstance().isNetworkAvailable(ResetPasswordActivity.this))
                    sendPasswordData(temporaryPassword, newPassword);
                else {
                    AppUtils.dismissProgressDialog();
                    AppUtils.showAlertDialog(ResetPasswordActivity.this, getApplicationContext(), getString(R.string.network_error), getResources().getString(R.string.network_connection_error), AppConstants.CUSTOME_TITLE_DIALOG_ID);
                }
            } else {
                // On failure, the checks are repeated in a fixed order and only the first failing
                // one is reported: temporary password, then new, then confirm, then the pair
                // check.
                AppUtils.dismissProgressDialog();
                if (!validationRules.isValidPassword(temporaryPassword)) {
                    AppUtils.showAlert(getString(R.string.otp_empty_error), ResetPasswordActivity.this);
                } else if (!validationRules.isValidPassword(newPassword)) {
                    AppUtils.showAlert(getString(R.string.password_cannot_blank), ResetPasswordActivity.this);
                } else if (!validationRules.isValidPassword(confirmPassword)) {
                    AppUtils.showAlert(getString(R.string.enter_password_again), ResetPasswordActivity.this);
                } else if (!validationRules.isValidPassword(newPassword, confirmPassword)) {
                    AppUtils.showAlert(getString(R.string.password_not_matched), ResetPasswordActivity.this);
                }
            }
        } catch (Exception c) {
            c.printStackTrace();
        }
    }

    private void sendPasswordData(String temporaryPassword, String newPassword) {
        JSONObject jsonObject = new JSONObject();
        String jsonStr = "";
        try {
            // Takes the email from the field set in step one, not from the email view's current
            // text.
            jsonObject.accumulate("emailId", email);
            jsonObject.accumulate("otp", temporaryPassword);
            jsonObject.accumulate("password", newPassword);
            jsonStr = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        NetWorkServiceListener netWorkServiceListener = new NetWorkServiceListener() {
            @Override
            public void onRequestFinished(String response) {
                if (response.contains("RESPONSE : SUCCESS"))
                    response = response.replace("RESPONSE : SUCCESS", "");
                int status = 0;
                String message = "";
                try {
                    JSONObject json = new JSONObject(response);
                    message = json.getString("developerMessage");
                    status = json.getInt("status");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                AppUtils.dismissProgressDialog();
                // On success, the server message is returned to the caller and the activity
                // closes. Any other status leaves the user on this screen with the message shown
                // in an alert.
                if (status == 200) {
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("developerMessage", message);
                    // on_back_pressed uses the same result code 2, so the only difference between
                    // the two exits is the developerMessage extra.
                    setResult(2, returnIntent);
                    finish();
                } else
                    AppUtils.showAlertDialog(ResetPasswordActivity.this, getApplicationContext(), "", message, AppConstants.CUSTOME_TITLE_DIALOG_ID);
            }

            @Override
            public void onNetworkError(String response) {
                AppUtils.dismissProgressDialog();
                AppUtils.showAlertDialog(ResetPasswordActivity.this, getApplicationContext(), "", getResources().getString(R.string.network_error_message), AppConstants.NETWORK_DIALOG_ID);

            }

            @Override
            public void onRequestFailed(String response) {
                AppUtils.dismissProgressDialog();
                AppUtils.showAlertDialog(ResetPasswordActivity.this, getApplicationContext(), "", getResources().getString(R.string.network_error_message), AppConstants.NETWORK_DIALOG_ID);

            }

            @Override
            public void onRequestBy_UnAuthorised(String response) {
                AppUtils.dismissProgressDialog();
                AppUtils.showAlertDialog(ResetPasswordActivity.this, getApplicationContext(), "", getResources().getString(R.string.network_error_message), AppConstants.NETWORK_DIALOG_ID);
            }

            @Override
            public void onURL_Invalid(String response) {
                AppUtils.dismissProgressDialog();
                AppUtils.showAlertDialog(ResetPasswordActivity.this, getApplicationContext(), "", getResources().getString(R.string.network_error_message), AppConstants.NETWORK_DIALOG_ID);

            }
        };

        PostService postService = new PostService(jsonStr, netWorkServiceListener, AppUrls.getInstance().getUPDATE_PASSWORD_URL(), getApplicationContext(), null, true);
        DonorApplication.threadPoolExecutor.execute(postService);
    }

    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ResetPasswordActivity.this);
        // Because the dialog is not cancelable, only YES or NO can close it; NO just dismisses it
        // and keeps the user on this screen.
        builder.setMessage("Press YES, if you don't want to reset your password. Else use HOME button to exit.")
                .setCancelable(false)
                .setPositiveButton("YES",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                on_back_pressed();
                            }
                        })
                .setNegativeButton("NO",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    private void on_back_pressed() {
        Intent returnIntent = new Intent();
        // The back exit puts the literal "c" in the same extra that the success path fills with
        // the server's message.
        returnIntent.putExtra("developerMessage", "c");
        setResult(2, returnIntent);
        finish();
        // Called right after finish so the push-right animation is used for this exit.
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Acts only when a touch is released; every other action goes straight to the default
        // dispatch at the end.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            /**Hide keyboard on touching outside of edittext*/
            View v = getCurrentFocus();
            if (v != null) {
                // The event is dispatched first, so any focus change caused by this touch has
                // taken effect before the views are compared.
                boolean ret = super.dispatchTouchEvent(event);
                View w = getCurrentFocus();
                // If the touch cleared focus entirely, the view that had focus before is treated
                // as still focused.
                if (w == null)
                    w = v;
                // When focus stays on the same view, a release inside its on-screen bounds keeps
                // the keyboard. For example, a view at (40,300) sized 600x120 gives the rect
                // 40..640 by 300..420, so a release at (100,350) returns early.
                if (w.equals(v)) {
                    Rect outRect = new Rect();
                    int[] coordinates = new int[2];
                    v.getLocationOnScreen(coordinates);
                    outRect.set(coordinates[0], coordinates[1],
                            coordinates[0] + v.getWidth(), coordinates[1]
                                    + v.getHeight());
                    if (outRect.contains((int) event.getRawX(), (int) event.getRawY()))
                        return ret;
                } else {
                    // If focus moved to another EditText, the keyboard stays open for that field.
                    if (w instanceof EditText) {
                        return ret;
                    }
                }
                // Otherwise the release was outside the focused view and not on another text
                // field, so the keyboard is hidden and that view loses focus.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(w.getWindowToken(), 0);
                w.clearFocus();
                return ret;
            }
        }
        // Also reached when nothing had focus on release, so there was no keyboard to manage.
        return super.dispatchTouchEvent(event);
    }
}
