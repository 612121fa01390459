package com.dorletix.im.listeners.listenerManager;

/**
 * Another name for ChatChangeManager: both names reach the one instance.
 */
public class ChatListenerManager {

    private ChatListenerManager() {
    }

    public static ChatChangeManager getInstance() {
        return ChatChangeManager.getInstance();
    }
}
