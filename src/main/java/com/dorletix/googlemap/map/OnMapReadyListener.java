/*
 * Receives the MapController itself once a controller's map can be used.
 */
package com.dorletix.googlemap.map;

public interface OnMapReadyListener {
    void onMapReady(MapController map);
}
