package com.dorletix.im.listeners;

/**
 * Told when the connection state or the unread total changes (code 1013). The screens implement
 * it under several names; each default passes the call on to the next name, so whichever one a
 * screen overrides is reached.
 */
public interface ConnectionListener {

    default void onNetConnected() {
        onChanged();
    }

    default void onChanged() {
        onConnectionChanged();
    }

    default void onConnectionChanged() {
        onStateChanged();
    }

    default void onStateChanged() {
        onUnreadChanged();
    }

    default void onUnreadChanged() {
    }
}
