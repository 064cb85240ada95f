/*
 * Stand-in for the Play services class of the same name: a marker a GoogleMap keeps; it shows
 * nothing.
 */
package com.google.android.gms.maps.model;

public final class Marker {

    private final LatLng position;
    private final String title;
    private final String snippet;

    /** Made by GoogleMap.addMarker. */
    public Marker(MarkerOptions options) {
        position = options.position;
        title = options.title;
        snippet = options.snippet;
    }

    public void showInfoWindow() {
    }

    /** For a test. */
    public LatLng getPosition() {
        return position;
    }

    /** For a test. */
    public String getTitle() {
        return title;
    }

    /** For a test. */
    public String getSnippet() {
        return snippet;
    }
}
