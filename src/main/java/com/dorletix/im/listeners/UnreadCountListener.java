package com.dorletix.im.listeners;

/**
 * The unread count of one chat changed (code 1007).
 */
public interface UnreadCountListener {

    default void onUnreadCountChanged(long chatId, long count) {
        onUpdate(chatId, count);
    }

    default void onUpdate(long chatId, long count) {
    }
}
