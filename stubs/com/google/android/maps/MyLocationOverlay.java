/*
 * Stand-in for the old Google Maps add-on (com.google.android.maps), which no registry serves:
 * only the members that the app calls. The app draws the position itself, so this draws nothing.
 */
package com.google.android.maps;

import android.content.Context;

public class MyLocationOverlay extends Overlay {
    public MyLocationOverlay(Context context, MapView mapView) {
    }

    /**
     * Always returns true and starts no location updates, unlike the add-on.
     */
    public boolean enableMyLocation() {
        return true;
    }
}
