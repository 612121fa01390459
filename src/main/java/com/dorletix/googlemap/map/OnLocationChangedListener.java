/*
 * Receives Location updates from a controller given it through setOnLocationChangedListener.
 */
package com.dorletix.googlemap.map;

public interface OnLocationChangedListener {
    void onLocationChanged(android.location.Location location);
}
