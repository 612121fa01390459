/*
 * Only the shared instance and the inherited listener set. PacketDispatchThread posts 1016 with
 * "sync_success" when a SYNC request gets an OK answer, and no failure code is posted for it.
 */
package com.dorletix.im.listeners.listenerManager;

import com.dorletix.im.listeners.TripSyncListener;

/**
 * Listeners of sync results (code 1016).
 */
public class TripSyncManager extends BaseListenerManager<TripSyncListener> {

    private static volatile TripSyncManager instance;

    public static TripSyncManager getInstance() {
        if (instance == null) {
            synchronized (TripSyncManager.class) {
                if (instance == null) {
                    instance = new TripSyncManager();
                }
            }
        }
        return instance;
    }
}
