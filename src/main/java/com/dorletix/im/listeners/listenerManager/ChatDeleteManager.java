/*
 * Holds the shared deleted-chat listeners and can delete a chat itself: deleteChat removes it from
 * ChatDatabase, then tells each listener on the calling thread.
 */
package com.dorletix.im.listeners.listenerManager;

import com.dorletix.im.listeners.ChatDeleteListener;
import com.dorletix.im.dao.ChatDatabase;

/**
 * Listeners of deleted chats (code 1003).
 */
public class ChatDeleteManager extends BaseListenerManager<ChatDeleteListener> {

    private static volatile ChatDeleteManager instance;

    public static ChatDeleteManager getInstance() {
        if (instance == null) {
            synchronized (ChatDeleteManager.class) {
                if (instance == null) {
                    instance = new ChatDeleteManager();
                }
            }
        }
        return instance;
    }

    /**
     * Deletes the chat and its messages locally and tells the listeners.
     */
    public void deleteChat(long chatId) {
        // Deleting before notifying means a listener that reloads from the database no longer
        // finds the chat.
        ChatDatabase.getInstance().deleteChat(chatId);
        notifyChatDeleted(chatId);
    }

    public void notifyChatDeleted(long chatId) {
        // Loops over a copy of the set, so a listener may remove itself during the call.
        for (ChatDeleteListener listener : getListeners()) {
            listener.onChatDeleted(chatId);
        }
    }
}
