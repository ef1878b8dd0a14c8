/*
 * Stand-in for the geocoding server, which can't be had here: a shadow of Geocoder in place of
 * Robolectric's own. It answers a name lookup in a box from the addresses given to it, keeping
 * those inside the box that the two corners span, at most the number asked for.
 */
package com.fenrenix.toledotour.host;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.ArrayList;
import java.util.List;

@Implements(Geocoder.class)
public class GivenAddressesGeocoder {
    private static final List<Address> given = new ArrayList<Address>();

    public static void give(List<Address> addresses) {
        given.addAll(addresses);
    }

    @Resetter
    public static void reset() {
        given.clear();
    }

    /**
     * Ignores locationName, so every given address in the box matches, and lacks the platform's
     * IllegalArgumentException for a null name or out-of-range coordinates.
     */
    @Implementation
    protected List<Address> getFromLocationName(String locationName, int maxResults, double lowerLeftLatitude,
            double lowerLeftLongitude, double upperRightLatitude, double upperRightLongitude) {
        List<Address> found = new ArrayList<Address>();
        for (Address address : given) {
            if (found.size() < maxResults
                    && between(address.getLatitude(), lowerLeftLatitude, upperRightLatitude)
                    && between(address.getLongitude(), lowerLeftLongitude, upperRightLongitude)) {
                found.add(address);
            }
        }
        return found;
    }

    private static boolean between(double value, double a, double b) {
        return value >= Math.min(a, b) && value <= Math.max(a, b);
    }
}
