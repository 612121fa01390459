package com.dorletix.im.listeners.listenerManager;

import com.dorletix.im.listeners.SyncListener;

/**
 * Listeners told when a heartbeat (SYNC) went unanswered; not the manager.HeartbeatManager that
 * sends the heartbeats.
 */
public class HeartbeatManager extends BaseListenerManager<SyncListener> {

    private static volatile HeartbeatManager instance;

    public static HeartbeatManager getInstance() {
        if (instance == null) {
            synchronized (HeartbeatManager.class) {
                if (instance == null) {
                    instance = new HeartbeatManager();
                }
            }
        }
        return instance;
    }

    public void checkHeartbeat() {
        for (SyncListener listener : getListeners()) {
            listener.onLoadMore();
        }
    }
}
