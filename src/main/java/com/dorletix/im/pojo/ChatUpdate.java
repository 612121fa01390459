package com.dorletix.im.pojo;

/**
 * A chat with a new last message (code 1006).
 */
public class ChatUpdate {
    private final long id;
    private final SJBChat chat;

    public ChatUpdate(long id, SJBChat chat) {
        this.id = id;
        this.chat = chat;
    }

    public long getId() {
        return id;
    }

    public SJBChat getChat() {
        return chat;
    }
}
