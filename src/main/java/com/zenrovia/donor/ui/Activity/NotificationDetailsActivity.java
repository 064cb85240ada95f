/*
 * Displays the title and message of a NotificationListModel passed in the launching intent, with a
 * back image that closes the screen. onCreate must load the model through getDefaultData and look
 * up the views before calling setData, because setData reads both.
 */
package com.zenrovia.donor.ui.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrovia.donor.R;
import com.zenrovia.donor.models.NotificationListModel;

public class NotificationDetailsActivity extends AppCompatActivity implements View.OnClickListener {
    TextView userNameTextView,mobileNumberTextView;
    NotificationListModel notificationListModel;
    ImageView backImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_details);
        getDefaultData();
        userNameTextView=(TextView)findViewById(R.id.userNameTextView);
        mobileNumberTextView=(TextView)findViewById(R.id.mobileNumberTextView);
        backImageView=(ImageView)findViewById(R.id.backImageView);
        backImageView.setOnClickListener(this);
        setData();
    }
private void setData(){
    // The notification title goes into the view with the user-name id, and the message goes into
    // the one with the mobile-number id.
    userNameTextView.setText(notificationListModel.getNotificationTitile());
    mobileNumberTextView.setText(notificationListModel.getNotificationMessage());
}

    public void getDefaultData() {
        // Reads the same extra key that NotificationActivity writes. Here the extra must hold a
        // NotificationListModel, or the cast fails.
        notificationListModel = (NotificationListModel) getIntent().getParcelableExtra("com.zenrovia.donor.model.BloodRequestObject.par");
        Log.d("mmmm", "mmmmmm " + notificationListModel);
    }

    @Override
    public void onClick(View v) {
        // Only the back image is registered with this listener, so other views never reach this
        // branch.
        if (v==backImageView){
onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
