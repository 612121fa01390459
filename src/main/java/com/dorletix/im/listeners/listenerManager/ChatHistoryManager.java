/*
 * Holds the shared history listeners but does not call them here. Results are posted as code 1009
 * to MessageDispatcher's handler and reach listeners from there. saveMessages only writes to
 * ChatDatabase and sends no notice.
 */
package com.dorletix.im.listeners.listenerManager;

import com.dorletix.im.dao.ChatDatabase;
import com.dorletix.im.listeners.ChatHistoryListener;
import com.dorletix.im.manager.MessageDispatcher;
import com.dorletix.im.pojo.ChatMessage;
import com.dorletix.im.pojo.MessageBatch;

import java.util.List;

/**
 * Listeners of chat history (code 1009).
 */
public class ChatHistoryManager extends BaseListenerManager<ChatHistoryListener> {

    private static volatile ChatHistoryManager instance;

    public static ChatHistoryManager getInstance() {
        if (instance == null) {
            synchronized (ChatHistoryManager.class) {
                if (instance == null) {
                    instance = new ChatHistoryManager();
                }
            }
        }
        return instance;
    }

    /**
     * Tells the listeners that no history came for the chat.
     */
    public void notifyEmptyHistory(long chatId) {
        // Posts null as the message list; this class uses that form for a chat with no history.
        post(null, chatId);
    }

    /**
     * Stores messages of the chat in the local database.
     */
    public void saveMessages(List<ChatMessage> messages, long chatId) {
        ChatDatabase.getInstance().saveMessages(chatId, messages);
    }

    /**
     * Wraps the list and the chat id in a MessageBatch so that both travel in the message's single
     * obj field.
     */
    private void post(List<ChatMessage> messages, long chatId) {
        android.os.Message msg = new android.os.Message();
        msg.what = 1009;
        msg.obj = new MessageBatch(messages, chatId);
        MessageDispatcher.getInstance().handler.sendMessage(msg);
    }
}
