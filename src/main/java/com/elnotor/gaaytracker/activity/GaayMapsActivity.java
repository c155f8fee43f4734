package com.elnotor.gaaytracker.activity;

import android.os.Bundle;

import com.elnotor.gaaytracker.R;

/**
 * The map screen; its layout holds a placeholder where the map goes.
 */
public class GaayMapsActivity extends GaaBaseActivity {

    /**
     * ScreensTest builds this from the intent that sign-in starts, so setup must not throw.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gaay_maps);
    }
}
