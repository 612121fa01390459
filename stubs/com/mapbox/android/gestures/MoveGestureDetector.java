package com.mapbox.android.gestures;

/*
 * Stand-in for the Mapbox Android SDK 8.0.0 (com.mapbox.android.gestures, mapbox-android-gestures 0.4.2), which cannot run here (native renderer,
 * access token). Only the members the map code calls; it keeps markers, lines, the camera and the
 * listeners the code sets, and draws nothing.
 */
public class MoveGestureDetector {
}
