/*
 * Displays one user's name, mobile number and role from a UserListObject carried as a Serializable
 * extra in the launching intent, and closes when the back image is tapped.
 */
package com.zenrovia.donor.ui.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.zenrovia.donor.R;
import com.zenrovia.donor.models.UserListObject;

/**
 * Shows the details of a user picked from the admin's user lists.
 */
public class UserDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_detail);
        // The sender must store a UserListObject under this exact key, which is the same key
        // VerificationRequestDetailsActivity reads; the cast fails for any other type stored
        // there.
        UserListObject user = (UserListObject) getIntent().getSerializableExtra("com.zenrovia.donor.model.BloodRequestObject.par");
        ((TextView) findViewById(R.id.userNameTextView)).setText(user.getUserName());
        ((TextView) findViewById(R.id.mobileNumberTextView)).setText(user.getMobileNumber());
        ((TextView) findViewById(R.id.roleTextView)).setText(user.getRole());
        findViewById(R.id.backImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
