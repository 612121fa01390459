/*
 * Carries one chat's id and its unread count as an immutable pair, both fixed in the constructor.
 */
package com.dorletix.im.pojo;

/**
 * The unread count of one chat (code 1007).
 */
public class UnreadCountEvent {
    private final long chatId;
    private final long count;

    public UnreadCountEvent(long chatId, long count) {
        this.chatId = chatId;
        this.count = count;
    }

    public long getChatId() {
        return chatId;
    }

    public long getCount() {
        return count;
    }
}
