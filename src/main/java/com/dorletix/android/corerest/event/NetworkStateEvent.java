package com.dorletix.android.corerest.event;

/**
 * Network connection state; connected is true when a network is connected.
 */
public class NetworkStateEvent {
    public boolean connected;

    public NetworkStateEvent(boolean connected) {
        this.connected = connected;
    }
}
