package com.zenrovia.donor.ui.Activity;

import android.support.v7.app.AppCompatActivity;

/**
 * Map picker that returns the chosen place's name, address, lat and lng.
 */
public class MapsTempActivity extends AppCompatActivity {
}
