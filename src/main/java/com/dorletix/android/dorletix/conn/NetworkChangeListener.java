package com.dorletix.android.dorletix.conn;

/**
 * Callbacks for network connectivity changes.
 */
public interface NetworkChangeListener {
    void onWifiConnected();

    void onGprsConnected();

    /**
     * Called when there is no active network or it is not connected.
     */
    void onDisconnected();
}
