/*
 * Pairs a chat ID with that chat's message list through plain getters and setters.
 */
package com.dorletix.im.pojo;

import java.util.ArrayList;

public class SJBChatHistory {

    /**
     * ID of the chat
     */
    private long chatId;

    /**
     * List of messages in the chat
     */
    private ArrayList<SJBIMMessage> mMessages;

    public long getChatId() {
        return chatId;
    }

    public void setChatId(long _chatId) {
        this.chatId = _chatId;
    }

    /**
     * Returns the stored list itself, which is null until setMessages runs.
     */
    public ArrayList<SJBIMMessage> getMessages() {
        return mMessages;
    }

    public void setMessages(ArrayList<SJBIMMessage> _messages) {
        this.mMessages = _messages;
    }

}
