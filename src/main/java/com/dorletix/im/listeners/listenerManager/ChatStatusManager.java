package com.dorletix.im.listeners.listenerManager;

/**
 * Another name for SendMessageManager: both names reach the one instance.
 */
public class ChatStatusManager {

    private ChatStatusManager() {
    }

    public static SendMessageManager getInstance() {
        return SendMessageManager.getInstance();
    }
}
