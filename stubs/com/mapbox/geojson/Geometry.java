package com.mapbox.geojson;

/*
 * Stand-in for the Mapbox Android SDK 8.0.0 (com.mapbox.geojson, mapbox-sdk-geojson 4.8.0), which cannot run here (native renderer,
 * access token). Only the members the map code calls; it keeps markers, lines, the camera and the
 * listeners the code sets, and draws nothing.
 */
public interface Geometry {
}
