/*
 * Stand-in for the Play services interface of the same name: SupportMapFragment.getMapAsync
 * answers through it.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
