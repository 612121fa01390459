/*
 * Pairs a chat ID with a single unread message from that chat, with getters, setters and a
 * toString that prints the message's own toString inline.
 */
package com.dorletix.im.pojo;

public class SJBUnread {

    /**
     * ID of the chat
     */
    private long chatId;

    /**
     * Unread message of the chat
     */
    private SJBIMMessage message;

    public long getChatId() {
        return chatId;
    }

    public void setChatId(long _chatId) {
        this.chatId = _chatId;
    }

    public SJBIMMessage getMessage() {
        return message;
    }

    public void setMessage(SJBIMMessage _messages) {
        this.message = _messages;
    }

    @Override
    public String toString() {
        // A null message prints as "null".
        return "SJBUnread{" +
                "chatId=" + chatId +
                ", messages=" + message +
                '}';
    }
}
