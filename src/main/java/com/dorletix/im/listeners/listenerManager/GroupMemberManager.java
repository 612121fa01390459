/*
 * Keeps one shared set of group listeners and passes group events straight to them. Each notify
 * method walks getListeners() on the calling thread and nothing goes through MessageDispatcher, so
 * the listeners run on whatever thread calls the method.
 */
package com.dorletix.im.listeners.listenerManager;

import com.dorletix.im.listeners.GroupListener;
import com.dorletix.im.pojo.IMUser;

import java.util.ArrayList;

/**
 * Listeners of group changes (codes 1002, 1004, 1018, 1019).
 */
public class GroupMemberManager extends BaseListenerManager<GroupListener> {

    private static volatile GroupMemberManager instance;

    /**
     * Double-checked locking: the volatile field means a thread that skips the lock still sees
     * only a fully built instance.
     */
    public static GroupMemberManager getInstance() {
        if (instance == null) {
            synchronized (GroupMemberManager.class) {
                if (instance == null) {
                    instance = new GroupMemberManager();
                }
            }
        }
        return instance;
    }

    public void notifyGroupDeleted(long chatId) {
        for (GroupListener listener : getListeners()) {
            listener.onGroupDeleted(chatId);
        }
    }

    public void notifyGroupUpdated(long chatId) {
        for (GroupListener listener : getListeners()) {
            listener.onGroupUpdated(chatId);
        }
    }

    /**
     * Every listener receives the same members list object, not a copy per listener.
     */
    public void notifyMembersAdded(long chatId, ArrayList<IMUser> members) {
        for (GroupListener listener : getListeners()) {
            listener.onMembersAdded(chatId, members);
        }
    }

    public void notifyMembersRemoved(long chatId, ArrayList<IMUser> members) {
        for (GroupListener listener : getListeners()) {
            listener.onMembersRemoved(chatId, members);
        }
    }
}
