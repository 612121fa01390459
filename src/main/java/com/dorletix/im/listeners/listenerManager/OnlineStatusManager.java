/*
 * Only the shared instance and the inherited listener set. The 1008 events come from
 * PacketDispatchThread, which posts one IMUser for each user in an online-status push.
 */
package com.dorletix.im.listeners.listenerManager;

import com.dorletix.im.listeners.OnlineStateListener;

/**
 * Listeners of users' online state (code 1008).
 */
public class OnlineStatusManager extends BaseListenerManager<OnlineStateListener> {

    private static volatile OnlineStatusManager instance;

    public static OnlineStatusManager getInstance() {
        if (instance == null) {
            synchronized (OnlineStatusManager.class) {
                if (instance == null) {
                    instance = new OnlineStatusManager();
                }
            }
        }
        return instance;
    }
}
