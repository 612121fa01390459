/*
 * Carries one batch of contact data in one of two shapes. The three-list constructor fills
 * contacts, groups and chats, while the (long, users) constructor fills lastSyncTime and users.
 * Whichever fields a constructor skips stay null or 0.
 */
package com.dorletix.im.pojo;

import java.util.ArrayList;

/**
 * 包含一组联系人
 */
public class ContactsBundle {
    private long lastSyncTime;
    private ArrayList<IMUser> users;

    private ArrayList<SJBContacts> contacts;
    private ArrayList<SJBGroup> groups;
    private ArrayList<SJBChat> chats;


    public ContactsBundle(ArrayList<SJBContacts> contacts,
                          ArrayList<SJBGroup> groups,
                          ArrayList<SJBChat> chats) {
        this.contacts = contacts;
        this.groups = groups;
        this.chats = chats;
    }

    /**
     * The same pair of fields also backs getGroupId and getMembers; which reading applies depends
     * on what the caller built the bundle for.
     */
    public ContactsBundle(long lastSyncTime, ArrayList<IMUser> users) {
        this.lastSyncTime = lastSyncTime;
        this.users = users;
    }

    public long getLastSyncTime() {
        return lastSyncTime;
    }

    public ArrayList<IMUser> getUsers() {
        return users;
    }

    /**
     * For a group's member change (codes 1018, 1019) the first long is the group's chat id.
     */
    public long getGroupId() {
        return lastSyncTime;
    }

    /**
     * Returns the very list that getUsers returns, not a copy.
     */
    public ArrayList<IMUser> getMembers() {
        return users;
    }

    public ArrayList<SJBContacts> getContacts() {
        return contacts;
    }

    public void setContacts(ArrayList<SJBContacts> contacts) {
        this.contacts = contacts;
    }

    public ArrayList<SJBGroup> getGroups() {
        return groups;
    }

    public void setGroups(ArrayList<SJBGroup> groups) {
        this.groups = groups;
    }

    public ArrayList<SJBChat> getChats() {
        return chats;
    }

    public void setChats(ArrayList<SJBChat> chats) {
        this.chats = chats;
    }
}
