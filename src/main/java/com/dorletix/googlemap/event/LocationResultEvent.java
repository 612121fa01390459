package com.dorletix.googlemap.event;

import com.dorletix.googlemap.location.SJBLocation;

/**
 * Posted by LocationService when a search ends: the position found, or null. state is the locate
 * button state to show (CheckBoxTriStates.STATE_CHECKED when located, STATE_UNCHECKED when not).
 */
public class LocationResultEvent {
    public int state;
    private SJBLocation location;

    public LocationResultEvent(SJBLocation location, int state) {
        this.location = location;
        this.state = state;
    }

    public boolean hasLocation() {
        return location != null;
    }

    public SJBLocation getLocation() {
        return location;
    }
}
