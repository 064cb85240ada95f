package com.zenrovia.donor.ui.Activity;

import android.support.v7.app.AppCompatActivity;

/**
 * Sign-up screen where a new user creates an account.
 */
public class SignUpActivity extends AppCompatActivity {
}
