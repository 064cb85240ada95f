/*
 * Shows the signed-in user's profile, as saved in shared preferences, in read-only text views, and
 * closes when the back icon is tapped. onCreate binds the views first and only then calls
 * setDataToFields, which fills them from the stored user.
 */
package com.zenrovia.donor.ui.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrovia.donor.DonorApplication;
import com.zenrovia.donor.R;
import com.zenrovia.donor.models.User;
import com.zenrovia.donor.utils.AppUtils;

public class AdminProfile extends AppCompatActivity implements View.OnClickListener{

    public TextView donarNameTextView, donorMailTextView, donorMobileTextView, donorBirthDateTextView, donorBloodGroupTextView, donorAddressTextView;
    private ImageView backImageView;
    User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_profile);

        //get current user details from shared preferences
        user = DonorApplication.getInstance().getCurrentUserFromSharedPref();

        //setting values to required hooks from xml file.
        donarNameTextView = (TextView) findViewById(R.id.donarNameTextView);
        donorMailTextView = (TextView) findViewById(R.id.donorMailTextView);
        donorMobileTextView = (TextView) findViewById(R.id.donorMobileTextView);
        donorBirthDateTextView = (TextView) findViewById(R.id.donorBirthDateTextView);
        donorBloodGroupTextView = (TextView) findViewById(R.id.bloodgroup);
        donorAddressTextView = (TextView) findViewById(R.id.donorAddressTextView);
        backImageView = (ImageView) findViewById(R.id.backImageView);

        backImageView.setOnClickListener(this);

        // Must come after the findViewById calls, because the views are null until then.
        setDataToFields();
    }

    @Override
    public void onClick(View v) {
        // Compares view identity, so only the back icon finishes the screen.
        if (v == backImageView){
            AdminProfile.this.finish();
        }
    }

    //getting current user details and setting values to the fields.
    private void setDataToFields(){
        // Needs a stored user; a null user throws on the first getter.
        donarNameTextView.setText(user.getName());
        donorMailTextView.setText(user.getEmailId());
        donorMobileTextView.setText(user.getMobileNumber());

        String date = user.getDob();
        // AppUtils reformats the stored birth date before display instead of showing it as saved.
        String dateString = AppUtils.convertStringToDateFormat(date);
        donorBirthDateTextView.setText(dateString);


        donorBloodGroupTextView.setText(user.getBloodGroup());
        donorAddressTextView.setText(user.getAddressLine());
    }
}
