package com.dorletix.im.listeners;

/**
 * A chat was deleted (code 1003).
 */
public interface ChatDeleteListener {
    void onChatDeleted(long chatId);
}
