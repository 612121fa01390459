/*
 * Carries group events under two sets of names. onGroupDeleted, onMembersAdded, onMembersRemoved
 * and onMembersUpdated each forward to an older name, while onGroupUpdated has no second name.
 */
package com.dorletix.im.listeners;

import com.dorletix.im.pojo.IMUser;

import java.util.ArrayList;

/**
 * Group changes (codes 1002, 1004, 1018, 1019).
 */
public interface GroupListener {

    default void onGroupDeleted(long chatId) {
        onRemovedFromGroup(chatId);
    }

    default void onRemovedFromGroup(long chatId) {
    }

    default void onGroupUpdated(long chatId) {
    }

    /**
     * An override here that skips super means onAddMembers is never reached; the member list is
     * passed on unchanged.
     */
    default void onMembersAdded(long chatId, ArrayList<IMUser> members) {
        onAddMembers(chatId, members);
    }

    default void onAddMembers(long chatId, ArrayList<IMUser> members) {
    }

    default void onMembersRemoved(long chatId, ArrayList<IMUser> members) {
        onDeleteMembers(chatId, members);
    }

    default void onDeleteMembers(long chatId, ArrayList<IMUser> members) {
    }

    default void onMembersUpdated(long chatId, ArrayList<IMUser> members) {
        onChangeMembers(chatId, members);
    }

    default void onChangeMembers(long chatId, ArrayList<IMUser> members) {
    }
}
