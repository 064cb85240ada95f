/*
 * Stand-in for the Play services class of the same name: here it only keeps where the camera was
 * asked to go, either a target with a zoom or bounds to fit.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {

    private final LatLng target;
    private final float zoom;
    private final LatLngBounds bounds;

    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
    }

    /** For a test: the target of newLatLngZoom, or null for a bounds update. */
    public LatLng getTarget() {
        return target;
    }

    /** For a test: the zoom of newLatLngZoom, 0 for a bounds update. */
    public float getZoom() {
        return zoom;
    }

    /** For a test: the bounds of newLatLngBounds, or null for a target update. */
    public LatLngBounds getBounds() {
        return bounds;
    }
}
