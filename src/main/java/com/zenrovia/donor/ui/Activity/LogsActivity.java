package com.zenrovia.donor.ui.Activity;

import android.support.v7.app.AppCompatActivity;

/**
 * Shows the logged API calls and replies kept by DatabaseLoggerHelper.
 */
public class LogsActivity extends AppCompatActivity {
}
