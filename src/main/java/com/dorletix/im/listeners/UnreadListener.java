package com.dorletix.im.listeners;

import com.dorletix.im.listeners.listenerManager.UnreadCountManager;
import com.dorletix.im.pojo.SJBChat;

/**
 * A new message in a chat (code 1006), a chat read (code 1017), and a message that could not be
 * sent (onUnreadCountChanged with its local id, -1 when unknown).
 */
public interface UnreadListener {

    default void onUnreadMessage(long chatId, SJBChat chat) {
        onReceive(chatId, chat);
    }

    default void onReceive(long chatId, SJBChat chat) {
        onChatUpdated(chatId, chat);
    }

    default void onChatUpdated(long chatId, SJBChat chat) {
    }

    default void onMessageRead(long chatId) {
        onChatCleared(chatId);
    }

    default void onChatCleared(long chatId) {
    }

    /**
     * Marks the chat as the one open on screen (its messages are not counted unread).
     */
    default void setCurrentChatId(long chatId) {
        UnreadCountManager.getInstance().currentChatId = chatId;
    }

    default void onUnreadCountChanged(long localId) {
        onFailure(localId);
    }

    default void onFailure(long localId) {
    }
}
