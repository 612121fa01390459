/*
 * Stores chat summaries keyed by group id. After each store it calls onEmptyEvent, which takes no
 * data, on every sync listener, so listeners learn only that a summary arrived.
 */
package com.dorletix.im.listeners.listenerManager;

import com.dorletix.im.listeners.SyncListener;
import com.dorletix.im.pojo.ChatSummary;

import java.util.HashMap;

/**
 * Keeps the chat summaries fetched by the screens, by group id, and tells its listeners.
 */
public class ChatSyncManager extends BaseListenerManager<SyncListener> {

    private static volatile ChatSyncManager instance;

    public static ChatSyncManager getInstance() {
        if (instance == null) {
            synchronized (ChatSyncManager.class) {
                if (instance == null) {
                    instance = new ChatSyncManager();
                }
            }
        }
        return instance;
    }

    private final HashMap<Long, ChatSummary> chats = new HashMap<Long, ChatSummary>();

    public void addChat(ChatSummary chat) {
        if (chat == null) {
            return;
        }
        synchronized (chats) {
            // A later summary with the same group id replaces the earlier one. The map has its own
            // lock, which is released before the listeners run.
            chats.put(chat.getGroupId(), chat);
        }
        for (SyncListener listener : getListeners()) {
            listener.onEmptyEvent();
        }
    }
}
