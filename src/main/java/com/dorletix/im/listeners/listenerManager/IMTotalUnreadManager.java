/*
 * Only the lazily created shared instance and the listener set it inherits. It adds no notify
 * method, so it never calls its listeners itself.
 */
package com.dorletix.im.listeners.listenerManager;

import com.dorletix.im.listeners.IMNotifyTotalNumListener;

/**
 * Listeners of the total unread count.
 */
public class IMTotalUnreadManager extends BaseListenerManager<IMNotifyTotalNumListener> {

    private static volatile IMTotalUnreadManager instance;

    public static IMTotalUnreadManager getInstance() {
        if (instance == null) {
            synchronized (IMTotalUnreadManager.class) {
                if (instance == null) {
                    instance = new IMTotalUnreadManager();
                }
            }
        }
        return instance;
    }
}
