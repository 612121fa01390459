/*
 * Holds the one shared set of chat-change listeners, created on first use; ChatListenerManager
 * hands out this same instance.
 */
package com.dorletix.im.listeners.listenerManager;

import com.dorletix.im.listeners.ChatChangeListener;

/**
 * Listeners of chat changes (code 1014). ChatListenerManager is another name for it.
 */
public class ChatChangeManager extends BaseListenerManager<ChatChangeListener> {

    /**
     * volatile, so a thread that skips the lock still sees a fully built instance.
     */
    private static volatile ChatChangeManager instance;

    public static ChatChangeManager getInstance() {
        if (instance == null) {
            synchronized (ChatChangeManager.class) {
                if (instance == null) {
                    instance = new ChatChangeManager();
                }
            }
        }
        return instance;
    }
}
