/*
 * Hands the image_url extra to Glide, which fetches and decodes the image off the main thread and
 * then sets it on the screen's single ImageView.
 */
package com.zenrovia.donor.ui.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zenrovia.donor.R;

/**
 * Shows the image at the "image_url" extra full screen.
 */
public class FullScreenImageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_image);
        Glide.with(this).load(getIntent().getStringExtra("image_url"))
                .into((ImageView) findViewById(R.id.fullScreenImageView));
    }
}
