package com.dorletix.googlemap.location;

/**
 * Posted by LocationService: whether a location provider is on.
 */
public class LocationStatusEvent {
    public boolean enabled;

    public LocationStatusEvent(boolean enabled) {
        this.enabled = enabled;
    }
}
