package com.dorletix.im.listeners.listenerManager;

/**
 * The older screens' name for CreateChatManager: both names reach the one instance.
 */
public class IMCreateChatManager {

    private IMCreateChatManager() {
    }

    public static CreateChatManager getInstance() {
        return CreateChatManager.getInstance();
    }
}
