package com.dorletix.im.listeners;

/**
 * Result of a sync (code 1016).
 */
public interface TripSyncListener {

    default void onSyncSuccess() {
    }

    default void onSyncFailed() {
    }
}
