package com.dorletix.googlemap.location;

/**
 * Posted by LocationService: true while it is looking for a position, false once it has one or
 * gave up.
 */
public class LocationingEvent {
    public boolean locating;

    public LocationingEvent(boolean locating) {
        this.locating = locating;
    }
}
