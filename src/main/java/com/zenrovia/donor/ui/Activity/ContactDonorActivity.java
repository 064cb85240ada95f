package com.zenrovia.donor.ui.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenrovia.donor.R;

public class ContactDonorActivity extends Activity {

    TextView mobileTitle;
    TextView mobile;

    private Intent intent;

    Button contactDonor;
    Button cancel;
    Button fulfill;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_donor);

        mobileTitle = (TextView) findViewById(R.id.tvMobileTitle);
        mobile = (TextView) findViewById(R.id.tvMobile);

        contactDonor = (Button) findViewById(R.id.btnContactDonor);

        cancel = (Button) findViewById(R.id.btnCancel);
        fulfill = (Button) findViewById(R.id.btnFullfill);
    }

    /**
     * Reveals the mobile number and the cancel and fulfill buttons, and hides the contact button,
     * so it can be pressed only once per screen instance.
     */
    public void showMobile(View v){

        mobileTitle.setVisibility(View.VISIBLE);
        mobile.setVisibility(View.VISIBLE);
        contactDonor.setVisibility(View.GONE);
        cancel.setVisibility(View.VISIBLE);
        fulfill.setVisibility(View.VISIBLE);

    }

    /**
     * This screen stays on the back stack beneath the cancel screen.
     */
    public void onCancelClick(View v){
        intent = new Intent(ContactDonorActivity.this, CancelRequestActivity.class);
        intent.putExtras(getIntent());
        startActivity(intent);
    }

    public void onFulfillClick(View v){

    }
}
