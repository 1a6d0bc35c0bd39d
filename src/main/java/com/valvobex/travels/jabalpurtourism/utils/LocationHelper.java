package com.valvobex.travels.jabalpurtourism.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

/**
 * Looks up the device's position through LocationManager: the newest last-known fix of its
 * providers, or null when there is none or location access is not granted.
 */
public class LocationHelper {

    private final LocationManager locationManager;

    public LocationHelper(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public Location getLocation() {
        Location best = null;
        for (String provider : locationManager.getProviders(true)) {
            try {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            } catch (SecurityException e) {
                Log.e("LocationHelper", "" + e);
            }
        }
        return best;
    }
}
