/*
 * Reads a mobile number and a terms checkbox, and calls sendUserLoginData only when
 * ValidationRules.isValidMobile accepts the number and the box is checked. Otherwise it alerts
 * about each failing input.
 */
package com.zenrovia.donor.ui.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.zenrovia.donor.R;
import com.zenrovia.donor.utils.AppUtils;
import com.zenrovia.donor.utils.ValidationRules;

public class LoginActivity extends Activity {

    private EditText mobileEditText;
    private Button btnSubmitData;
    private CheckBox termsCheckBox;

    /**
     * Created in onCreate, before any click can call onLoginClick.
     */
    ValidationRules validationRules;
    String mobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        validationRules = new ValidationRules();

        btnSubmitData = (Button) findViewById(R.id.btnSubmitData);
        mobileEditText = (EditText) findViewById(R.id.etMobile);
        termsCheckBox = (CheckBox) findViewById(R.id.cbTerms);
    }

    /**
     * On failure both checks run independently, so an invalid number with an unchecked box shows
     * two alerts one after the other.
     */
    public void onLoginClick(View view) {
        mobile = mobileEditText.getText().toString();
        if(validationRules.isValidMobile(mobile) && termsCheckBox.isChecked()){
            sendUserLoginData();
        }else{
            if (!validationRules.isValidMobile(mobile)) {
                AppUtils.showAlert("Enter valid mobile number", this);
            }
            if(!termsCheckBox.isChecked()){
                AppUtils.showAlert("Agree the Terms and conditions", this);
            }
        }
    }

    public void sendUserLoginData(){
    }


}
