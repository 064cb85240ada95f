/*
 * Stand-in for the Firebase class of the same name: a plain Service that nothing binds to; a
 * host delivers messages by calling onMessageReceived.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Overridden by the app. */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }
}
