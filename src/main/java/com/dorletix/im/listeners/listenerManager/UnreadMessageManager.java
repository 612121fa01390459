package com.dorletix.im.listeners.listenerManager;

import com.dorletix.im.listeners.UnreadListener;

/**
 * Listeners of new messages (code 1006) and read chats (code 1017).
 */
public class UnreadMessageManager extends BaseListenerManager<UnreadListener> {

    private static volatile UnreadMessageManager instance;

    public static UnreadMessageManager getInstance() {
        if (instance == null) {
            synchronized (UnreadMessageManager.class) {
                if (instance == null) {
                    instance = new UnreadMessageManager();
                }
            }
        }
        return instance;
    }

    /**
     * Tells the listeners the unread count left after a message could not be sent (-1 when the
     * message was not cached).
     */
    public void notifyUnreadCount(long count) {
        for (UnreadListener listener : getListeners()) {
            listener.onUnreadCountChanged(count);
        }
    }
}
