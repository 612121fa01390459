package com.dorletix.googlemap.event;

/**
 * The state of a map's my-location button (CheckBoxTriStates states).
 */
public class MyLocationStateEvent {
    public int state;

    public MyLocationStateEvent(int state) {
        this.state = state;
    }
}
