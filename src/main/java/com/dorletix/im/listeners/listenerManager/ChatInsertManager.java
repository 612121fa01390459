package com.dorletix.im.listeners.listenerManager;

/**
 * Another name for CreateChatManager: both names reach the one instance.
 */
public class ChatInsertManager {

    private ChatInsertManager() {
    }

    public static CreateChatManager getInstance() {
        return CreateChatManager.getInstance();
    }
}
