package com.dorletix.im.listeners;

import com.dorletix.im.listeners.listenerManager.ChatDeleteManager;

/**
 * The older screens' name for ChatDeleteManager: both names reach the one instance.
 */
public class IMChatDeleteManager {

    /**
     * The older screens' name for ChatDeleteListener.
     */
    public interface IMChatDeleteChatListener extends ChatDeleteListener {

        void onDelete(long chatId);

        @Override
        default void onChatDeleted(long chatId) {
            onDelete(chatId);
        }
    }

    private IMChatDeleteManager() {
    }

    public static ChatDeleteManager getInstance() {
        return ChatDeleteManager.getInstance();
    }
}
