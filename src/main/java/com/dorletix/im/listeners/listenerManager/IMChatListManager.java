package com.dorletix.im.listeners.listenerManager;

/**
 * The older screens' name for ChatListManager: both names reach the one instance.
 */
public class IMChatListManager {

    private IMChatListManager() {
    }

    public static ChatListManager getInstance() {
        return ChatListManager.getInstance();
    }
}
