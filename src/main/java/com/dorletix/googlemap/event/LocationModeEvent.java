package com.dorletix.googlemap.event;

/**
 * Posted when a map changes its location mode.
 */
public class LocationModeEvent {
    public int mode;

    public LocationModeEvent(int mode) {
        this.mode = mode;
    }
}
