/*
 * Event that tells subscribers whether the device currently has network connectivity.
 */
package com.dorletix.android.corerest.event;

public class NetChangedEvent {
    public boolean isConnect;

    public NetChangedEvent(boolean _isConnect) {
        isConnect = _isConnect;
    }
}
