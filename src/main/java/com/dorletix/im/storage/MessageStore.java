/*
 * Stores long values under caller-chosen keys in its own SharedPreferences file through a lazily
 * created singleton. The constructor needs IMConfig.context to be set, writes go through commit,
 * and keys that were never written read as 0.
 */
package com.dorletix.im.storage;

import android.content.SharedPreferences;

import com.dorletix.im.IMConfig;

public class MessageStore {

    private static MessageStore instance;

    public static MessageStore getInstance() {
        if (instance == null) {
            synchronized (MessageStore.class) {
                if (instance == null) {
                    instance = new MessageStore();
                }
            }
        }
        return instance;
    }

    static SharedPreferences prefs;
    static SharedPreferences.Editor editor;
    public static final String PREFS_NAME = "MAX_MESSAGE_STORE";

    public MessageStore() {
        super();
        prefs = IMConfig.context.getSharedPreferences(PREFS_NAME, 0);
        editor = prefs.edit();
    }


    public void putLong(String key, long value) {
        // A null key is stored as the text "null", and commit blocks until the value is saved.
        editor.putLong("" + key, value).commit();
    }

    public long getLong(String key) {
        return prefs.getLong("" + key, 0l);
    }
}
