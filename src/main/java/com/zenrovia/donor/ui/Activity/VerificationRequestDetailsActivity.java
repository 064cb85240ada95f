/*
 * Displays a VerificationRequestModel passed as a Serializable intent extra: request date, name,
 * blood group, request type and status fill five text views, and the back image closes the screen.
 */
package com.zenrovia.donor.ui.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.zenrovia.donor.R;
import com.zenrovia.donor.models.VerificationRequestModel;

/**
 * Shows a verification request for the admin to review.
 */
public class VerificationRequestDetailsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification_request_details);
        // This is the same key UserDetailActivity reads, so the type stored under it depends on
        // which screen is launched; the sender must put a VerificationRequestModel here.
        VerificationRequestModel request = (VerificationRequestModel) getIntent().getSerializableExtra("com.zenrovia.donor.model.BloodRequestObject.par");
        ((TextView) findViewById(R.id.requestDateTextView)).setText(request.getRequestDate());
        ((TextView) findViewById(R.id.userNameTextView)).setText(request.getName());
        ((TextView) findViewById(R.id.bloodGroupTextView)).setText(request.getBloodGroup());
        ((TextView) findViewById(R.id.requestTypeTextView)).setText(request.getRequestType());
        ((TextView) findViewById(R.id.requestStatusTextView)).setText(request.getRequestStatus());
        // finish returns to the screen that started this one, and nothing is sent back.
        findViewById(R.id.backImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
