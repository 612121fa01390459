/*
 * Holds the shared listeners for parent-account answers and passes each reported uid to all of
 * them.
 */
package com.dorletix.im.listeners.listenerManager;

import com.dorletix.im.listeners.ImMessageListener;

/**
 * Listeners of the uid answered to a parent-account query (code 1020).
 */
public class ChildUserManager extends BaseListenerManager<ImMessageListener> {

    private static volatile ChildUserManager instance;

    public static ChildUserManager getInstance() {
        if (instance == null) {
            synchronized (ChildUserManager.class) {
                if (instance == null) {
                    instance = new ChildUserManager();
                }
            }
        }
        return instance;
    }

    public void notifyChildUid(long uid) {
        for (ImMessageListener listener : getListeners()) {
            // The uid goes to onChatCreated, ImMessageListener's only method. Listeners run on the
            // calling thread, over a copy of the set.
            listener.onChatCreated(uid);
        }
    }
}
