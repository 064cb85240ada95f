package com.zenrovia.donor.ui.Activity;

import android.support.v7.app.AppCompatActivity;

/**
 * Shows the image at the "image_url" extra full screen.
 */
public class FullScreenImageActivity extends AppCompatActivity {
}
