/*
 * Shows a congratulations layout whose skip handler starts DashboardActivity with a plain intent
 * and no flags; this screen does not finish itself.
 */
package com.zenrovia.donor.ui.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zenrovia.donor.R;

public class CongratsActivity extends Activity {

    Intent intent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_congrats_screen);
    }

    public void onSkipClick(View view){
        intent = new Intent(CongratsActivity.this, DashboardActivity.class);
        startActivity(intent);
    }
}
