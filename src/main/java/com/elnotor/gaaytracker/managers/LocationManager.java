/*
 * Wraps the platform location service as one lazily created instance that forwards GPS fixes and
 * provider-off events to a single app-level listener. Callers set the listener, call connect to
 * request GPS updates, and later call disconnect, which stops updates and clears the listener.
 * Setting a listener again replaces the previous one.
 */
package com.elnotor.gaaytracker.managers;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * The app's one shared source of GPS fixes.
 */
public class LocationManager implements android.location.LocationListener {

    public interface LocationListener {
        void onLocationUpdateReceived(Location location);

        void onLocationUpdateFailed();
    }

    private static LocationManager sharedLocationManager;
    private final android.location.LocationManager locationManager;
    private LocationListener listener;

    private LocationManager(Context context) {
        locationManager = (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static LocationManager getSharedLocationManager(Context context) {
        if (sharedLocationManager == null) {
            // The application context keeps the static instance from holding an activity; the
            // context given on later calls is ignored.
            sharedLocationManager = new LocationManager(context.getApplicationContext());
        }
        return sharedLocationManager;
    }

    public void setListener(LocationListener listener) {
        this.listener = listener;
    }

    /**
     * Asks on the next turn of the main loop, so a listener set right after hears a failure too.
     */
    public void connect() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Zero time and zero distance ask for every fix. Without location permission
                    // the request throws, and the listener is told of a failure.
                    locationManager.requestLocationUpdates(android.location.LocationManager.GPS_PROVIDER, 0, 0, LocationManager.this);
                } catch (SecurityException e) {
                    onProviderDisabled(android.location.LocationManager.GPS_PROVIDER);
                }
            }
        });
    }

    public void disconnect() {
        locationManager.removeUpdates(this);
        listener = null;
    }

    @Override
    public void onLocationChanged(Location location) {
        // Checked because fixes can arrive before a listener is set or after disconnect has
        // cleared it.
        if (listener != null) {
            listener.onLocationUpdateReceived(location);
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
        if (listener != null) {
            listener.onLocationUpdateFailed();
        }
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }
}
