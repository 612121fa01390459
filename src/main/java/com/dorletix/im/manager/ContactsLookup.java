/*
 * Gives callers one lazily created lookup object whose four queries each pass straight through to
 * the ContactsDao singleton: a group by id, chat contacts by uid, a single contact by id, and a
 * keyword search that returns a list. It keeps no state beyond its own instance, so each result is
 * whatever the DAO returns for that call.
 */
package com.dorletix.im.manager;

import com.dorletix.im.dao.ContactsDao;
import com.dorletix.im.pojo.AbsContacts;
import com.dorletix.im.pojo.SJBContacts;
import com.dorletix.im.pojo.SJBGroup;

import java.util.ArrayList;

public class ContactsLookup {

    private static ContactsLookup instance;

    public static ContactsLookup getInstance() {
        if (instance == null) {
            synchronized (ContactsLookup.class) {
                if (instance == null) {
                    instance = new ContactsLookup();
                }
            }
        }
        return instance;
    }

    private ContactsLookup() {

    }

    public SJBGroup getGroup(long composionId) {
        return ContactsDao.getInstance().getGroup(composionId);
    }

    public SJBContacts getContacts(long uid) {
        return ContactsDao.getInstance().getChatContacts(uid);
    }


    public AbsContacts getContact(long id) {
        return ContactsDao.getInstance().getContact(id);
    }

    public ArrayList<AbsContacts> searchContacts(String key) {
        return ContactsDao.getInstance().searchContacts(key);
    }

}
