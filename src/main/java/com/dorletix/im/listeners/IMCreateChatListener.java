package com.dorletix.im.listeners;

/**
 * The older screens' name for CreateChatListener.
 */
public interface IMCreateChatListener extends CreateChatListener {

    void notifyCreateChat(long chatId);

    @Override
    default void onCreated(long chatId) {
        notifyCreateChat(chatId);
    }
}
