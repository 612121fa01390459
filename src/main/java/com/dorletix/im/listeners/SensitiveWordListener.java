package com.dorletix.im.listeners;

/**
 * The server refused a message for a sensitive word (code 1012: chat id, local id).
 */
public interface SensitiveWordListener {

    default void onSensitiveWord(long chatId, long localId) {
        onFailure(chatId, localId);
    }

    default void onFailure(long chatId, long localId) {
    }
}
