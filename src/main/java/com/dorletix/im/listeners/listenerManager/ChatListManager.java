/*
 * Holds the one lazily created set of chat-list listeners, shared by every caller of getInstance.
 */
package com.dorletix.im.listeners.listenerManager;

import com.dorletix.im.listeners.ChatListListener;

/**
 * Listeners of the chat list (code 1005 and the synced chat lists).
 */
public class ChatListManager extends BaseListenerManager<ChatListListener> {

    /**
     * volatile, with the null test repeated under the class lock, so only one instance is built.
     */
    private static volatile ChatListManager instance;

    public static ChatListManager getInstance() {
        if (instance == null) {
            synchronized (ChatListManager.class) {
                if (instance == null) {
                    instance = new ChatListManager();
                }
            }
        }
        return instance;
    }
}
