/*
 * Collects the sign-up form, checks each field in turn, and posts a DonorRegModel to the
 * registration URL on the shared thread pool. The reply arrives in onRequestFinished, because this
 * activity is the PostService listener. A reply holding userPojo has its userModel parsed with
 * Gson into a fresh UserResponse, which is stored in DonorApplication. The mobile number and
 * password are then passed on in the USERNAME_PASSWORD extra. Any other reply shows the server's
 * developerMessage.
 */
package com.zenrovia.donor.ui.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.zenrovia.donor.DonorApplication;
import com.zenrovia.donor.R;
import com.zenrovia.donor.models.DonorRegModel;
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
 * Sign-up screen where a new user creates an account: posts the registration data, keeps the reply
 * for UserVerificationActivity and opens it for the OTP.
 */
public class SignUpActivity extends BaseActivity {

    EditText nameEditText, emailEditText, mobileEditText, passwordEditText, addressEditText, weightEditText, birthDateEditText;
    Spinner bloodGroupSpinner;
    RadioButton maleRadioButton;
    CheckBox donorCheckBox;
    ValidationRules validationRules = new ValidationRules();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        // the login screen leaves its progress dialog showing when it opens this one
        AppUtils.dismissProgressDialog();
        nameEditText = (EditText) findViewById(R.id.etName);
        emailEditText = (EditText) findViewById(R.id.etEmail);
        mobileEditText = (EditText) findViewById(R.id.etMobile);
        passwordEditText = (EditText) findViewById(R.id.etPassword);
        addressEditText = (EditText) findViewById(R.id.etAddress);
        weightEditText = (EditText) findViewById(R.id.etWeight);
        birthDateEditText = (EditText) findViewById(R.id.etBirthDate);
        bloodGroupSpinner = (Spinner) findViewById(R.id.spnrBloodGroup);
        maleRadioButton = (RadioButton) findViewById(R.id.rdMale);
        donorCheckBox = (CheckBox) findViewById(R.id.cbDonor);
    }

    /**
     * Only the first failing check is shown, in the order name, email, mobile, password, address,
     * weight, birth date, network; nothing is sent until all of them pass.
     */
    public void onSignUpClick(View view) {
        String name = nameEditText.getText().toString();
        String email = emailEditText.getText().toString();
        String mobile = mobileEditText.getText().toString();
        String password = passwordEditText.getText().toString();
        String address = addressEditText.getText().toString();
        String weight = weightEditText.getText().toString();
        String birthDate = birthDateEditText.getText().toString();
        // isValidDateString returns "success" for a good date and otherwise the message to show,
        // which the date branch below puts in the alert as is.
        String dateCheck = validationRules.isValidDateString(birthDate);
        if (!validationRules.isValidName(name)) {
            AppUtils.showAlert(getString(R.string.provide_name), this);
        } else if (!validationRules.isValidEmail(email)) {
            AppUtils.showAlert(getString(R.string.proper_email), this);
        } else if (!validationRules.isValidMobile(mobile)) {
            AppUtils.showAlert(getString(R.string.fill_correct_username), this);
        } else if (!validationRules.isValidPassword(password)) {
            AppUtils.showAlert(getString(R.string.fill_proper_password), this);
        } else if (!validationRules.isValidAddress(address)) {
            AppUtils.showAlert(getString(R.string.enter_valid_address), this);
        } else if (!validationRules.isValidWeight(weight)) {
            AppUtils.showAlert(getString(R.string.enter_weight), this);
        } else if (!dateCheck.equals("success")) {
            AppUtils.showAlert(dateCheck, this);
        } else if (!DonorApplication.getInstance().isNetworkAvailable(this)) {
            // With no network a titled dialog is shown instead of posting, and the form stays as
            // typed.
            AppUtils.showAlertDialog(this, getApplicationContext(), getString(R.string.network_error), getString(R.string.network_connection_error), AppConstants.CUSTOME_TITLE_DIALOG_ID);
        } else {
            // Spinner position p is sent as blood group id p+1, so the first entry becomes 1 and
            // the fourth becomes 4; weight goes through Integer.parseInt, which throws on text
            // that is not a whole number, such as "60.5".
            AppUtils.showProgressDialog(this, getString(R.string.loading));
            // role 2 is a donor, 3 a guest who only asks for blood
            DonorRegModel donorRegModel = new DonorRegModel(FirebaseInstanceId.getInstance().getToken(), donorCheckBox.isChecked() ? 2 : 3,
                    name, email, mobile, password, maleRadioButton.isChecked() ? "M" : "F", AppUtils.getDateInServerFormat(birthDate),
                    bloodGroupSpinner.getSelectedItemPosition() + 1, Integer.parseInt(weight), address,
                    DonorApplication.getInstance().getSelfLatitude(), DonorApplication.getInstance().getSelfLongitude(), 0, null, 0,
                    Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID), null, null);
            // The activity itself is the listener, so the reply comes back in onRequestFinished
            // below.
            PostService postService = new PostService(donorRegModel.getDonorRegistrationData(), this,
                    AppUrls.getInstance().getUserRegistrationUrl(), getApplicationContext(), null, true);
            DonorApplication.threadPoolExecutor.execute(postService);
        }
    }

    @Override
    public void onRequestFinished(String result) {
        try {
            // The success_response text is cut out of the reply before parsing, so what is left
            // must be a bare JSON object.
            JSONObject reply = new JSONObject(result.replace(getString(R.string.success_response), ""));
            if (reply.has("userPojo")) {
                UserResponse userResponse = new UserResponse();
                // Only userModel is copied from userPojo; the biological part of the UserResponse
                // stays null, and the tokens are whatever the sign-up userModel carried.
                userResponse.setUserModel(new Gson().fromJson(reply.getJSONObject("userPojo").getJSONObject("userModel").toString(), UserModel.class));
                DonorApplication.getInstance().setUserResponse(userResponse);
                // The extra joins mobile and password with a slash; for example, 5550001111 and
                // pass1234 give "5550001111/pass1234".
                startActivity(new Intent(this, UserVerificationActivity.class).putExtra(AppConstants.USERNAME_PASSWORD,
                        mobileEditText.getText() + "/" + passwordEditText.getText()));
                finish();
            } else {
                // A reply with neither userPojo nor developerMessage throws JSONException here,
                // and the catch only prints it.
                AppUtils.showAlert(reply.getString("developerMessage"), this);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The login screen finished itself when it opened this one, so Back opens it again.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, RegistrationActivity.class));
        finish();
    }
}
