/*
 * Stand-in for the Play services class of the same name: a fragment with an empty view that hands
 * out one GoogleMap, which draws nothing.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {

    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A fragment declared in a layout must create a view.
        return new FrameLayout(inflater.getContext());
    }

    /**
     * Answers on the main looper, never at once: callers ask from onCreate and read state that
     * onCreate sets after the call.
     */
    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }

    /** For a host or test: the map this fragment hands out. */
    public GoogleMap getMap() {
        return map;
    }
}
