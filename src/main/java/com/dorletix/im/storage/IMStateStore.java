/*
 * Saves per-account IM state markers and a usage flag in one SharedPreferences file through a
 * lazily created singleton. Each key is the current AuthManager oauth id followed by a fixed
 * suffix, so switching accounts switches the values read and written. Missing entries read as 0 or
 * false. Writes use commit, which saves synchronously on the calling thread, and the constructor
 * needs IMConfig.context to be set.
 */
package com.dorletix.im.storage;

import android.content.SharedPreferences;

import com.dorletix.android.common.utils.Logger2;
import com.dorletix.im.IMConfig;
import com.dorletix.im.packets.AuthManager;

public class IMStateStore {

    private static IMStateStore instance;

    public static IMStateStore getInstance() {
        if (instance == null) {
            synchronized (IMStateStore.class) {
                if (instance == null) {
                    instance = new IMStateStore();
                }
            }
        }
        return instance;
    }
    public static final String PREFS_FILE_NAME = "FILE_NAME_IMSTATE";

    static SharedPreferences prefs;
    static SharedPreferences.Editor editor;

    public static final String KEY_MESSAGE_STATE = "KEY_IMMESSAGESTATE";
    public static final String KEY_CHAT_LIST_STATE = "KEY_IMCHATLISTSTATE";
    public static final String KEY_UNREAD_STATE = "KEY_IMUNREADSTATE";
    public static final String KEY_IM_USE = "KEY_IMUSE";

    public IMStateStore() {
        super();
        // Mode 0 is MODE_PRIVATE. prefs and editor are static, so all instances share them.
        prefs = IMConfig.context.getSharedPreferences(PREFS_FILE_NAME, 0);
        editor = prefs.edit();
    }

    public long getMessageState() {
        // Example: with oauth id "42" the key is "42KEY_IMMESSAGESTATE", and if none is stored the
        // result is 0.
        return prefs.getLong(AuthManager.getInstance().getOauthId() + KEY_MESSAGE_STATE, 0l);
    }

    public void setMessageState(long messageState) {
        editor.putLong(AuthManager.getInstance().getOauthId() + KEY_MESSAGE_STATE, messageState).commit();
    }

    public long getChatListState() {
        Logger2.debug("当前的openid == %s", AuthManager.getInstance().getOauthId());
        return prefs.getLong(AuthManager.getInstance().getOauthId() + KEY_CHAT_LIST_STATE, 0l);
    }

    public void setChatListState(long chatListState) {
        editor.putLong(AuthManager.getInstance().getOauthId() + KEY_CHAT_LIST_STATE, chatListState).commit();
    }

    public long getUnreadState() {
        return prefs.getLong(AuthManager.getInstance().getOauthId() + KEY_UNREAD_STATE, 0l);
    }

    public void setUnreadState(long unreadState) {
        editor.putLong(AuthManager.getInstance().getOauthId() + KEY_UNREAD_STATE, unreadState).commit();
    }


    /**
     * Removes every key in the file, including those stored under other accounts' ids.
     */
    public void clear() {
        editor.clear();
        editor.commit();
    }

    public boolean isUse() {
        return prefs.getBoolean(AuthManager.getInstance().getOauthId() + KEY_IM_USE, false);
    }

    public void setUse(boolean isUsed) {
        editor.putBoolean(AuthManager.getInstance().getOauthId() + KEY_IM_USE, isUsed).commit();
    }


}
