/*
 * Stand-in for the Play services class of the same name: here only the API token handed to
 * GoogleApiClient.Builder.addApi.
 */
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

public class LocationServices {

    public static final Api<Void> API = new Api<>();
}
