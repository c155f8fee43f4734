/*
 * On creation, this screen checks GPS and asks the shared location manager for a location, then
 * disconnects as soon as one update arrives. The location itself is not used. GPS is checked again
 * on every resume, and the manager is disconnected when the activity is destroyed.
 */
package com.elnotor.gaaytracker.activity;

import android.location.Location;
import android.os.Bundle;

import com.elnotor.gaaytracker.R;
import com.elnotor.gaaytracker.managers.LocationManager;

public class LocationTrackerActivity extends GaaBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_location_tracker);
        updateCurrentLocation();
    }

    private void updateCurrentLocation() {
        handleGps();
        final LocationManager locationManager = LocationManager.getSharedLocationManager(this);
        if (locationManager != null) {
            locationManager.connect();
            // The listener disconnects after the first update, so this screen gets a single update
            // rather than a stream.
            locationManager.setListener(new LocationManager.LocationListener() {
                @Override
                public void onLocationUpdateReceived(Location myLocation) {
                    locationManager.disconnect();
                }

                @Override
                public void onLocationUpdateFailed() {

                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checking again on each resume shows the GPS message again whenever the screen returns
        // while GPS is still off.
        handleGps();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocationManager.getSharedLocationManager(this).disconnect();
    }
}
