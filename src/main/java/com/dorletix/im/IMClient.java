package com.dorletix.im;

import com.dorletix.im.pojo.IMUser;
import com.dorletix.im.pojo.SJBGroup;

import java.util.ArrayList;

/**
 * The screens' entry to the IM engine for login, opening a chat with a user and the unread total;
 * it forwards to IMManager.
 */
public class IMClient {

    private static IMClient instance;

    private IMClient() {
    }

    public static IMClient getInstance() {
        if (instance == null) {
            synchronized (IMClient.class) {
                if (instance == null) {
                    instance = new IMClient();
                }
            }
        }
        return instance;
    }

    /**
     * Logs in to the IM server with the signed-in user's token.
     */
    public void login() {
        IMManager.getInstance().initUserInfo();
    }

    /**
     * Opens (or asks the server to create) the chat with the user.
     */
    public void talkToPerson(long uid) {
        IMManager.getInstance().addContact(uid);
    }

    public ArrayList<SJBGroup> getAllGroup() {
        return IMManager.getInstance().getGroups();
    }

    public IMUser getUserByUid(long uid) {
        return IMManager.getInstance().getUser(uid);
    }

    public static int getTotalUnreadNum() {
        return IMManager.getCurrentUid();
    }
}
