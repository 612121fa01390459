/*
 * Routes the three ChatListListener list callbacks to the older onLoad names. onLoadSessions and
 * onLoadContacts must be implemented, onLoadGroups may stay empty, and onChatListLoaded keeps its
 * own empty default.
 */
package com.dorletix.im.listeners;

import com.dorletix.im.pojo.SJBChat;
import com.dorletix.im.pojo.SJBContacts;
import com.dorletix.im.pojo.SJBGroup;

import java.util.ArrayList;

/**
 * The older screens' name for ChatListListener (onLoadSessions, onLoadContacts, onLoadGroups).
 */
public interface IIMChatListListener extends ChatListListener {

    void onLoadSessions(ArrayList<SJBChat> chats);

    void onLoadContacts(ArrayList<SJBContacts> contacts);

    default void onLoadGroups(ArrayList<SJBGroup> groups) {
    }

    /**
     * A subclass that overrides this again bypasses onLoadSessions.
     */
    @Override
    default void onChatsChanged(ArrayList<SJBChat> chats) {
        onLoadSessions(chats);
    }

    @Override
    default void onContactsChanged(ArrayList<SJBContacts> contacts) {
        onLoadContacts(contacts);
    }

    @Override
    default void onGroupsChanged(ArrayList<SJBGroup> groups) {
        onLoadGroups(groups);
    }
}
