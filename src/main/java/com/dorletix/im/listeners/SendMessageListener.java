package com.dorletix.im.listeners;

/**
 * A sent message was acknowledged (code 1010) or failed (code 1015: chat id, local id).
 */
public interface SendMessageListener {

    default void onMessageSent() {
        onSuccess();
    }

    default void onSuccess() {
    }

    default void onSendMessageError(long chatId, long localId) {
        onFailure(chatId, localId);
    }

    default void onFailure(long chatId, long localId) {
    }
}
