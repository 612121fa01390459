package com.mapbox.android.core.location;

/*
 * Stand-in for the Mapbox Android SDK 8.0.0 (com.mapbox.android.core.location.LocationEngineCallback), which cannot run here (native renderer,
 * access token). Only the members the map code calls; it keeps markers, lines, the camera and the
 * listeners the code sets, and draws nothing.
 */
public interface LocationEngineCallback<T> {
    void onSuccess(T result);

    void onFailure(Exception exception);
}
