/*
 * Records the highest message ID per chat-and-user key in a private SharedPreferences file, behind
 * a lazily created singleton that reads IMConfig.context when first built.
 */
package com.dorletix.im.store;

import android.content.SharedPreferences;

import com.dorletix.im.IMConfig;

/**
 * 存储最大的消息ID
 */
public class IMMaxMessageStore {

    static SharedPreferences preferences;
    static SharedPreferences.Editor editor;

    public static final String FILE_MAXMESSAGESTORE = "MAX_MESSAGE_STORE";

    private static IMMaxMessageStore mInstance = null;

    public static IMMaxMessageStore getInstance() {
        if (mInstance == null) {
            synchronized (IMMaxMessageStore.class) {
                if (mInstance == null) {
                    mInstance = new IMMaxMessageStore();
                }
            }
        }
        return mInstance;
    }

    public IMMaxMessageStore() {
        preferences = IMConfig.context
                .getSharedPreferences(FILE_MAXMESSAGESTORE, 0);
        editor = preferences.edit();
    }

    /**
     * @param Uid_chatId ,the combine of MchatId + UID
     * @param maxMessageId the max messageId
     *
     */
    public void putMaxMessageID(String Uid_chatId, long maxMessageId) {
        // commit writes to disk synchronously before returning, so the value survives an immediate
        // process exit.
        editor.putLong(""+Uid_chatId, maxMessageId).commit();
    }

    public long getMaxMessageID(String Uid_chatId) {
        // A key with no stored value yields 0, which callers see the same as a stored ID of 0.
        long draft = preferences.getLong("" + Uid_chatId, 0L);
        return draft;
    }


}
