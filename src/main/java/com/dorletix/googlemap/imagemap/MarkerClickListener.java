/*
 * Receives the first marker that an ImageMapView single tap hits.
 */
package com.dorletix.googlemap.imagemap;

public interface MarkerClickListener {
    void onMarkerClick(Marker marker);
}
