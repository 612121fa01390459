package com.dorletix.im.listeners.listenerManager;

import com.dorletix.im.listeners.CreateChatListener;

/**
 * Listeners of created chats (code 1001). ChatInsertManager is the screens' name for it.
 */
public class CreateChatManager extends BaseListenerManager<CreateChatListener> {

    private static volatile CreateChatManager instance;

    public static CreateChatManager getInstance() {
        if (instance == null) {
            synchronized (CreateChatManager.class) {
                if (instance == null) {
                    instance = new CreateChatManager();
                }
            }
        }
        return instance;
    }

    /**
     * Tells the listeners of a chat that already exists locally, as the server's answer would.
     */
    public void insertChat(long chatId) {
        for (CreateChatListener listener : getListeners()) {
            listener.onChatCreated(chatId);
        }
    }
}
