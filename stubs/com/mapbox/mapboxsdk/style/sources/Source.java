package com.mapbox.mapboxsdk.style.sources;

/*
 * Stand-in for the Mapbox Android SDK 8.0.0 (com.mapbox.mapboxsdk.style.sources.Source), which cannot run here (native renderer,
 * access token). Only the members the map code calls; it keeps markers, lines, the camera and the
 * listeners the code sets, and draws nothing.
 */
public abstract class Source {
    private final String id;

    protected Source(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
