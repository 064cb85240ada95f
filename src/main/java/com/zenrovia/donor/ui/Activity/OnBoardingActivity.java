package com.zenrovia.donor.ui.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.zenrovia.donor.DonorApplication;
import com.zenrovia.donor.R;

/**
 * Onboarding step before the dashboard: become a donor now, or skip to the dashboard. Opening the
 * donor form from here sets the onboarding flag, so Back there comes back here; the dashboard
 * clears it.
 */
public class OnBoardingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_on_boarding);
    }

    public void onBecomeDonorClick(View view) {
        DonorApplication.setOnBoarding(true);
        startActivity(new Intent(this, DonorRegistrationActivity.class));
        finish();
    }

    public void onSkipClick(View view) {
        startActivity(new Intent(this, DashboardActivity.class));
        finish();
    }
}
