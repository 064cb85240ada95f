/*
 * Stand-in for the Play services class of the same name: here only the SUCCESS code that
 * GoogleApiAvailability answers, and the type handed to OnConnectionFailedListener.
 */
package com.google.android.gms.common;

public class ConnectionResult {

    public static final int SUCCESS = 0;
}
