package com.briritix.com.Utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

/**
 * Reads the last known position once, when constructed: from the GPS provider, else from the
 * network provider. Latitude and longitude stay 0 when neither has one.
 */
public class GPSTracker {

    public boolean isGPSEnabled = false;
    double latitude;
    double longitude;

    public GPSTracker(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // This records the provider setting, not whether a position was found.
        isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        try {
            // Only last known fixes are read and no updates are requested, so the values can be
            // stale and never change afterwards.
            Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            // When neither provider has a fix, both values stay 0. A real position at 0,0 cannot
            // be told apart from that.
            if (location != null) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
            }
        } catch (SecurityException e) {
            // Location permission not granted: no position.
            Log.d("GPSTracker", "no location permission");
        }
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
