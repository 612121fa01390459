package com.dorletix.im.listeners.listenerManager;

import com.dorletix.im.listeners.UnreadCountListener;
import com.dorletix.im.dao.ChatDatabase;
import com.dorletix.im.manager.MessageDispatcher;
import com.dorletix.im.pojo.UnreadCountEvent;

/**
 * Listeners of one chat's unread count (code 1007). currentChatId is the chat open on screen (0
 * when none).
 */
public class UnreadCountManager extends BaseListenerManager<UnreadCountListener> {

    private static volatile UnreadCountManager instance;

    public static UnreadCountManager getInstance() {
        if (instance == null) {
            synchronized (UnreadCountManager.class) {
                if (instance == null) {
                    instance = new UnreadCountManager();
                }
            }
        }
        return instance;
    }

    public long currentChatId;

    /**
     * Stores the chat's unread count and posts it to the listeners and the total to the badges.
     */
    public void updateUnreadCount(long chatId, long count) {
        ChatDatabase.getInstance().saveUnreadNum(chatId, (int) count);
        android.os.Message msg = new android.os.Message();
        msg.what = 1007;
        msg.obj = new UnreadCountEvent(chatId, count);
        MessageDispatcher.getInstance().handler.sendMessage(msg);
        ConnectionStateManager.getInstance().notifyState(ChatDatabase.getInstance().totalUnreadNum());
    }
}
