/*
 * Turns incoming Firebase data messages into tappable system notifications. onMessageReceived
 * reads three string values from the data payload and hands them to sendNotification.
 * sendNotification uses the tickerText value to pick a target activity and its extras, and records
 * the notification id with DonorApplication under a key that screens clear later. It then builds
 * and posts the notification. Each notification gets a random id that serves as both its
 * notification id and its PendingIntent request code.
 */
package com.zenrovia.donor.network;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.zenrovia.donor.DonorApplication;
import com.zenrovia.donor.R;
import com.zenrovia.donor.ui.Activity.ApprovalPendingActivity;
import com.zenrovia.donor.ui.Activity.DashboardActivity;
import com.zenrovia.donor.ui.Activity.DashboardForAdminActivity;

import java.util.Map;
import java.util.Random;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    NotificationCompat.Builder notificationBuilder;
    private static final String TAG = "MyFirebaseMSGService";

    /**
     * One Random per service instance supplies the notification ids.
     */
    Random random = new Random();

    /**
     * When the data map is empty, nothing is posted here, so a message without data never reaches
     * sendNotification.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "FROM : notification called onMessageReceived" + remoteMessage.getFrom());
        //Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Map params = remoteMessage.getData();
            Log.d(TAG, "Data from map " + params.size() + "\t" + params);
            Log.d(TAG, "Message Data : " + remoteMessage.getData());

            // Values are read by key from the data map, and an absent key yields null. A null
            // tickerText makes the first equalsIgnoreCase call in sendNotification throw, so
            // senders must include it.
            sendNotification((String) params.get("tickerText"), (String) params.get("contentTitle"), (String) params.get("message"));
        }
    }

    /**
     * Matches tickerText against the known types, ignoring case. An unknown type keeps the plain
     * DashboardActivity intent with no extras and records nothing with DonorApplication, but a
     * notification is still posted.
     */
    private void sendNotification(String tickerText, String title, String content) {

        DonorApplication donorApplication = DonorApplication.getInstance();

        Intent consentIntent = new Intent(this, DashboardActivity.class);
        // Both names point at the same Intent object, so the extras that the user_notification
        // branch adds to intent_user_notification land on consentIntent, the intent wrapped below.
        // The other branches replace consentIntent with a new object and leave this one behind.
        Intent intent_user_notification = consentIntent;
        // The range is 0 to Integer.MAX_VALUE - 1. The same number becomes the PendingIntent
        // request code and the notify id, so two notifications clash only if the draw repeats;
        // then the newer one replaces the older.
        int notification_id = random.nextInt(Integer.MAX_VALUE);
        //if type of notification= registrationApproval, go to ApprovalPendingActivity page.
        if (tickerText.equalsIgnoreCase("registrationApproval")) {
            consentIntent = new Intent(this, ApprovalPendingActivity.class);
            consentIntent.putExtra("Type_Of_Fragment", "registrationApproval");
            DonorApplication.addNotifications("registrationApproval", notification_id);
        }


        //if type of notification= ForRecipient, go to BloodRequestHistory fragment page.
        else if (tickerText.equalsIgnoreCase("ForRecipient")) {
            consentIntent = new Intent(this, DashboardActivity.class);
            consentIntent.putExtra("Type_Of_Fragment", "BloodRequestHistory");
            DonorApplication.addNotifications("BloodRequestHistory", notification_id);
        }


        //if type of notification= ConfirmDonation, go to DonationHistory fragment page.
        else if (tickerText.equalsIgnoreCase("ConfirmDonation")) {
            consentIntent = new Intent(this, DashboardActivity.class);
            consentIntent.putExtra("Type_Of_Fragment", "DonationHistory");
            DonorApplication.addNotifications("DonationHistory", notification_id);
        }
        //if type of notification= ForDonor, go to ReceivedRequests fragment page.
        else if (tickerText.equalsIgnoreCase("ForDonor")) {
            consentIntent = new Intent(this, DashboardActivity.class);
            consentIntent.putExtra("Type_Of_Fragment", "ReceivedRequests");
            DonorApplication.addNotifications("ReceivedRequests", notification_id);
        }
        //if type of notification= NewUserRegistrationRequest, go to admin dashboard page.
        else if (tickerText.equalsIgnoreCase("NewUserRegistrationRequest")) {
            consentIntent = new Intent(this, DashboardForAdminActivity.class);
            consentIntent.putExtra("Type_Of_Page", "NewUserRegistrationRequest");
            DonorApplication.addNotifications("forAdmin", notification_id);
        }
        //if type of notification= NewRequestByRecipient, go to admin dashboard page.
        else if (tickerText.equalsIgnoreCase("NewRequestByRecipient")) {
            consentIntent = new Intent(this, DashboardForAdminActivity.class);
            consentIntent.putExtra("Type_Of_Page", "NewRequestByRecipient");
            DonorApplication.addNotifications("forAdmin_request", notification_id);
        }
        //if type of notification= user_notification, go to dashboard page with notification title and message.
        else if (tickerText.equalsIgnoreCase("user_notification")) {
            intent_user_notification.putExtra("Type_Of_Fragment", "user_notification");
            intent_user_notification.putExtra("notificationTitle", title);
            intent_user_notification.putExtra("notificationMessage", content);
            DonorApplication.addNotifications("notifyDonor", notification_id);
        }

        // With CLEAR_TOP, if the target activity is already in the task, the activities above it
        // are removed instead of another copy being stacked on top.
        consentIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets this PendingIntent fire only once. FLAG_UPDATE_CURRENT makes an
        // existing PendingIntent with the same request code take the new extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notification_id,consentIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        Bitmap banner = BitmapFactory.decodeResource(getResources(), R.drawable.blood_drop);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.blood_drop)
                .setLargeIcon(banner)
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        // Only user_notification messages are ongoing, so the user can't swipe them away;
        // autoCancel still removes them when tapped.
        if (tickerText.equalsIgnoreCase("user_notification")) {
            notificationBuilder.setOngoing(true);
        }
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Called for every posted notification with the fixed value 1, not a running count.
        donorApplication.getInstance().setBadge(1);
        notificationManager.notify(notification_id, notificationBuilder.build());
    }

}
