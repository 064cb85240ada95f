package com.zenrovia.donor.ui.Activity;

import android.support.v7.app.AppCompatActivity;

/**
 * Shows the details of a user picked from the admin's user lists.
 */
public class UserDetailActivity extends AppCompatActivity {
}
