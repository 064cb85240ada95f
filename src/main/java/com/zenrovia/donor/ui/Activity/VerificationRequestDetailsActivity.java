package com.zenrovia.donor.ui.Activity;

import android.support.v7.app.AppCompatActivity;

/**
 * Shows a verification request for the admin to review.
 */
public class VerificationRequestDetailsActivity extends AppCompatActivity {
}
