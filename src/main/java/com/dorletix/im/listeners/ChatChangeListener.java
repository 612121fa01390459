/*
 * Lets a screen hear about changes to one chat and about loaded chat, contact and group lists.
 * Every method has an empty or forwarding default, so a screen overrides only what it needs.
 */
package com.dorletix.im.listeners;

import com.dorletix.im.pojo.SJBChat;
import com.dorletix.im.pojo.SJBContacts;
import com.dorletix.im.pojo.SJBGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Changes of one chat or of the whole chat list (code 1014, a list of SJBChat).
 */
public interface ChatChangeListener {

    default void onChatUpdate(long chatId, SJBChat chat) {
    }

    default void onChatClear(long chatId) {
    }

    @SuppressWarnings("unchecked")
    default void onChatListChanged(List chats) {
        // Copies the raw list into a new ArrayList without checking its elements, so a non-SJBChat
        // entry fails only when a listener reads it; null is passed on as null.
        onSessionsLoaded(chats == null ? null : new ArrayList<SJBChat>(chats));
    }

    default void onSessionsLoaded(ArrayList<SJBChat> chats) {
    }

    default void onContactsLoaded(ArrayList<SJBContacts> contacts) {
    }

    default void onGroupsLoaded(ArrayList<SJBGroup> groups) {
    }

    default void onFriendsLoaded() {
    }
}
