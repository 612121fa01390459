package com.dorletix.android.corerest.event;

/**
 * Network availability change; enabled is true when a network is usable.
 */
public class NetworkChangedEvent {
    public boolean enabled;

    public NetworkChangedEvent(boolean enabled) {
        this.enabled = enabled;
    }
}
