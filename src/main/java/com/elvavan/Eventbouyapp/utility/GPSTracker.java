/*
 * Takes a one-time snapshot when constructed: GPS is tried first, and the network provider only if
 * GPS is disabled or has no last fix. Nothing registers for updates, so the position never changes
 * afterwards.
 */
package com.elvavan.Eventbouyapp.utility;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/** The device's last known position from the GPS or network provider. */
public class GPSTracker {

    private final LocationManager locationManager;
    private Location location;

    @SuppressLint("MissingPermission")
    public GPSTracker(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            // The null check stops the network provider from overriding a fix already taken from
            // GPS.
            if (location == null && locationManager.isProviderEnabled(provider)) {
                location = locationManager.getLastKnownLocation(provider);
            }
        }
    }

    public boolean canGetLocation() {
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    public double getLatitude() {
        // Without a fix this reads 0.0, which looks like a real coordinate; canGetLocation reports
        // enabled providers, not whether a fix was found.
        return location == null ? 0.0 : location.getLatitude();
    }

    public double getLongitude() {
        return location == null ? 0.0 : location.getLongitude();
    }
}
