package com.dorletix.im.listeners.listenerManager;

/**
 * The engine's name for com.dorletix.im.listeners.IMSocketManager: both names reach the one
 * instance (and its State).
 */
public class IMSocketManager extends com.dorletix.im.listeners.IMSocketManager {

    public static com.dorletix.im.listeners.IMSocketManager getInstance() {
        return com.dorletix.im.listeners.IMSocketManager.getInstance();
    }
}
