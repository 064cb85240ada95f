package com.zenrovia.donor.ui.Activity;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.zenrovia.donor.R;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Map picker that returns the chosen place's name, address, lat and lng.
 */
public class MapsTempActivity extends AppCompatActivity implements OnMapReadyCallback, GoogleMap.OnMapClickListener {

    Geocoder geocoder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps_temp);
        geocoder = new Geocoder(this, Locale.getDefault());
        // The blood request form reads every extra of any result it gets, so leaving without a pick returns an empty place.
        setResult(RESULT_CANCELED, place("", "", 0, 0));
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        googleMap.setOnMapClickListener(this);
    }

    /**
     * The tapped point is the picked place; its name and address come from the geocoder, empty when it finds none.
     */
    @Override
    public void onMapClick(LatLng point) {
        String name = null, address = null;
        try {
            List<Address> found = geocoder.getFromLocation(point.latitude, point.longitude, 1);
            if (found != null && !found.isEmpty()) {
                name = found.get(0).getFeatureName();
                address = found.get(0).getAddressLine(0);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        setResult(RESULT_OK, place(name == null ? "" : name, address == null ? "" : address, point.latitude, point.longitude));
        finish();
    }

    private Intent place(String name, String address, double lat, double lng) {
        return new Intent().putExtra("name", name).putExtra("address", address)
                .putExtra("lat", String.valueOf(lat)).putExtra("lng", String.valueOf(lng));
    }
}
