/*
 * Stand-in for the Play services interface of the same name: nothing here ever sends locations.
 */
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
