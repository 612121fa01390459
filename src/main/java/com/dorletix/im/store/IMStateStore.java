/*
 * Persists per-account IM sync states for the chat list, messages and unread counts, plus a flag
 * for whether IM has been used, in one private SharedPreferences file. Every key is the current
 * openId from RequestHeader followed by a fixed suffix, so each signed-in account reads and writes
 * its own values. Switching accounts changes which stored values are seen without clearing any.
 * The singleton's static preferences and editor are set in the constructor, which needs
 * IMConfig.context.
 */
package com.dorletix.im.store;

import android.content.SharedPreferences;

import com.dorletix.android.common.utils.Logger2;
import com.dorletix.im.IMConfig;
import com.dorletix.im.packets.RequestHeader;

public class IMStateStore {

    static SharedPreferences preferences;
    static SharedPreferences.Editor editor;

    public static final String FILE_NAME_IMSTATE = "FILE_NAME_IMSTATE";
    public static final String KEY_IMCHATLISTSTATE = "KEY_IMCHATLISTSTATE";
    public static final String KEY_IMMESSAGESTATE = "KEY_IMMESSAGESTATE";
    public static final String KEY_IMUNREADSTATE = "KEY_IMUNREADSTATE";
    public static final String KEY_IMUSE = "KEY_IMUSE";

    private static IMStateStore mInstance = null;

    public static IMStateStore getInstance() {
        if (mInstance == null) {
            synchronized (IMStateStore.class) {
                if (mInstance == null) {
                    mInstance = new IMStateStore();
                }
            }
        }
        return mInstance;
    }

    public IMStateStore() {
        preferences = IMConfig.context
                .getSharedPreferences(FILE_NAME_IMSTATE, 0);
        editor = preferences.edit();
    }

    public void setChatListState(long _chatState) {
        // For example, openId abc stores the chat list state under abcKEY_IMCHATLISTSTATE.
        editor.putLong(RequestHeader.getInstance().getOpenId()+KEY_IMCHATLISTSTATE, _chatState).commit();
    }

    public void setMessageState(long _messageState) {
        editor.putLong(RequestHeader.getInstance().getOpenId() + KEY_IMMESSAGESTATE, _messageState).commit();
    }

    public long getMessageState() {
        // Returns 0 when this account has never stored a message state.
        return preferences.getLong(RequestHeader.getInstance().getOpenId() +KEY_IMMESSAGESTATE, 0L);
    }



    public long getChatListState() {
        // Logs the openId at error level on every read.
        Logger2.e("当前的openid == %s" ,RequestHeader.getInstance().getOpenId());
        return preferences.getLong(RequestHeader.getInstance().getOpenId() + KEY_IMCHATLISTSTATE, 0L);
    }

    public void setUnreadState(long _messageState) {
        editor.putLong(RequestHeader.getInstance().getOpenId() + KEY_IMUNREADSTATE, _messageState).commit();
    }

    public long getUnreadState() {
        return preferences.getLong(RequestHeader.getInstance().getOpenId() + KEY_IMUNREADSTATE, 0L);
    }

    /**
     * 标记用户的IM使用状态
     */
    public void setUsed(boolean isUsed){
        editor.putBoolean(RequestHeader.getInstance().getOpenId() + KEY_IMUSE, isUsed).commit();
    }
    public boolean isUsed(){
        // Defaults to false for an account that has never called setUsed.
        return preferences.getBoolean(RequestHeader.getInstance().getOpenId()+ KEY_IMUSE,false);
    }
}
