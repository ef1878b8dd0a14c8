/*
 * Stand-in for the device's mock-location service, which the Robolectric host lacks: a shadow of
 * LocationManager that keeps Robolectric's own and adds the test providers. A fix set on a test
 * provider goes to the listeners registered for that provider; like the platform, a fix without
 * time, elapsed real time or accuracy is refused.
 */
package com.fenrenix.toledotour.host;

import android.location.Location;
import android.location.LocationManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

@Implements(LocationManager.class)
public class TestProviderLocationManager extends ShadowLocationManager {

    /**
     * Registers the provider without the platform's permission check, which throws
     * SecurityException when the app may not mock locations.
     */
    @Implementation
    protected void addTestProvider(String provider, boolean requiresNetwork, boolean requiresSatellite,
            boolean requiresCell, boolean hasMonetaryCost, boolean supportsAltitude, boolean supportsSpeed,
            boolean supportsBearing, int powerRequirement, int accuracy) {
        setProviderProperties(provider, new ProviderProperties(requiresNetwork, requiresSatellite, requiresCell,
                hasMonetaryCost, supportsAltitude, supportsSpeed, supportsBearing, powerRequirement, accuracy));
    }

    @Implementation
    protected void setTestProviderEnabled(String provider, boolean enabled) {
        setProviderEnabled(provider, enabled);
    }

    @Implementation
    protected void setTestProviderLocation(String provider, Location location) {
        if (!location.isComplete()) {
            throw new IllegalArgumentException("Incomplete location object, missing timestamp or accuracy? " + location);
        }
        simulateLocation(provider, location);
    }

    @Implementation
    protected void removeTestProvider(String provider) {
        removeProvider(provider);
    }
}
