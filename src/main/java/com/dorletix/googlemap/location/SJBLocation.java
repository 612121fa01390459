/*
 * Holds an unchanging latitude/longitude pair, copied from an android Location or given directly;
 * LocationService builds one for each published fix.
 */
package com.dorletix.googlemap.location;

import android.location.Location;

import com.dorletix.googlemap.map.mapbox.location.CoordTransform;

/**
 * The last position LocationService found.
 */
public class SJBLocation {
    private final double latitude;
    private final double longitude;

    public SJBLocation(Location location) {
        this(location.getLatitude(), location.getLongitude());
    }

    public SJBLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Returns the negation of CoordTransform.outOfChina for the stored pair, so true means that
     * check did not place the point outside.
     */
    public boolean isInChina() {
        return !CoordTransform.outOfChina(latitude, longitude);
    }

    @Override
    public String toString() {
        return "SJBLocation(" + latitude + "," + longitude + ")";
    }
}
