/*
 * Shows the activation screen, whose Continue button opens the dashboard; since finish is never
 * called, this screen stays on the back stack behind it.
 */
package com.zenrovia.donor.ui.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.zenrovia.donor.R;

public class DonorActivationActivity extends Activity {
    Button btnContinue;
    Intent intent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_donor_activation);
        btnContinue=(Button)findViewById(R.id.btnContinue);
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent=new Intent(DonorActivationActivity.this, DashboardActivity.class);
                startActivity(intent);
            }
        });

    }
}
