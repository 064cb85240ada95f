/*
 * Stand-in for the Play services class of the same name: a marker icon, which is never drawn.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
