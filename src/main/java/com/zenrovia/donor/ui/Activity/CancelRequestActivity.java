package com.zenrovia.donor.ui.Activity;

import android.support.v7.app.AppCompatActivity;

/**
 * Lets the requester cancel a blood request.
 */
public class CancelRequestActivity extends AppCompatActivity {
}
