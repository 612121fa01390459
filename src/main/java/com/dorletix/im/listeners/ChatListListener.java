package com.dorletix.im.listeners;

import com.dorletix.im.pojo.SJBChat;
import com.dorletix.im.pojo.SJBContacts;
import com.dorletix.im.pojo.SJBGroup;
import com.dorletix.messaging.protocol.im.Chat;

import java.util.ArrayList;
import java.util.List;

/**
 * Chat list changes (code 1005), and the chats of a synced chat list whose history is being
 * loaded (onChatListLoaded).
 */
public interface ChatListListener {

    default void onContactsChanged(ArrayList<SJBContacts> contacts) {
    }

    default void onGroupsChanged(ArrayList<SJBGroup> groups) {
    }

    default void onChatsChanged(ArrayList<SJBChat> chats) {
    }

    default void onChatListLoaded(List<Chat> chats) {
    }
}
