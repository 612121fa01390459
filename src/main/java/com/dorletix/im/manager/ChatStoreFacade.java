package com.dorletix.im.manager;

import com.dorletix.im.dao.ChatDatabase;
import com.dorletix.im.listeners.listenerManager.ConnectionStateManager;
import com.dorletix.im.pojo.ChatMessage;

/**
 * Singleton built under double-checked locking; all methods forward to ChatDatabase.
 */
public class ChatStoreFacade {
    private static ChatStoreFacade instance;
    public static ChatStoreFacade getInstance(){
        if(instance == null){
            synchronized (ChatStoreFacade.class) {
                if (instance == null) {
                    instance = new ChatStoreFacade();
                }
            }
        }
        return instance;
    }
    private ChatStoreFacade() {
    }
    public ChatMessage findRecord(long chat_id, long local_id){
        return ChatDatabase.getInstance().findMessage(chat_id,local_id);
    }
    public void deleteRecord(long chat_id, long last_msg){
        // Only stores last_msg as the chat's last message id; no message rows are touched here.
        ChatDatabase.getInstance().saveLastMessageId(chat_id,last_msg);
    }
    public boolean hasRecord(long chat){
        // True when the chat is stored; nothing is removed.
        return ChatDatabase.getInstance().queryChat(chat) != null;
    }
    /**
     * Synchronized so concurrent updates cannot interleave between writing one chat's count and
     * publishing the total.
     */
    public boolean updateUnreadNum(long chat, int num) {
        return updateRecord(chat, num);
    }

    public synchronized boolean updateRecord(long chat, int num) {
        boolean setUnreadNum = ChatDatabase.getInstance().setUnreadNum(chat, num);
        ConnectionStateManager.getInstance().notifyState(ChatDatabase.getInstance().totalUnreadNum());
        return setUnreadNum;
    }
}
