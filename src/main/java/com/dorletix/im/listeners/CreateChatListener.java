package com.dorletix.im.listeners;

/**
 * A chat was created or found for a user (code 1001).
 */
public interface CreateChatListener {

    default void onChatCreated(long chatId) {
        onCreated(chatId);
    }

    default void onCreated(long chatId) {
    }
}
