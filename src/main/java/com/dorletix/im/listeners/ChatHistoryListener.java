/*
 * Each default passes its call one step on: onChatHistory to onHistoryLoaded to onSuccess, and
 * onEmptyHistory to onHistoryLoadFailed to onFailure. Overriding a step without calling super
 * stops the chain there.
 */
package com.dorletix.im.listeners;

import com.dorletix.im.pojo.ChatMessage;

import java.util.List;

/**
 * History of one chat (code 1009). The long is the chat id.
 */
public interface ChatHistoryListener {

    default void onChatHistory(List<ChatMessage> messages, long chatId) {
        onHistoryLoaded(messages, chatId);
    }

    default void onHistoryLoaded(List<ChatMessage> messages, long chatId) {
        onSuccess(messages, chatId);
    }

    default void onSuccess(List<ChatMessage> messages, long chatId) {
    }

    default void onEmptyHistory(long chatId) {
        onHistoryLoadFailed(chatId);
    }

    default void onHistoryLoadFailed(long chatId) {
        onFailure(chatId);
    }

    default void onFailure(long chatId) {
    }
}
