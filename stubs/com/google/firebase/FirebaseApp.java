/*
 * Stand-in for the Firebase class of the same name: initializeApp only keeps the application
 * context, which FirebaseInstanceId uses to store its token.
 */
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    private static Context context;

    private FirebaseApp() {
    }

    public static FirebaseApp initializeApp(Context context) {
        FirebaseApp.context = context.getApplicationContext();
        return new FirebaseApp();
    }

    /** For FirebaseInstanceId: the context given to initializeApp, or null before it. */
    public static Context getContext() {
        return context;
    }
}
