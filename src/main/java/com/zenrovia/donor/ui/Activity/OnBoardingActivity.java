package com.zenrovia.donor.ui.Activity;

import android.support.v7.app.AppCompatActivity;

/**
 * Introduction slides shown to a newly registered donor.
 */
public class OnBoardingActivity extends AppCompatActivity {
}
