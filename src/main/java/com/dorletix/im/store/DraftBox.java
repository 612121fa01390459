/*
 * Keeps one draft string per key in a private SharedPreferences file, reached through a lazily
 * created singleton; IMConfig.context must be set before the first getInstance call.
 */
package com.dorletix.im.store;

import android.content.SharedPreferences;

import com.dorletix.im.IMConfig;

/**
 * 存储草稿箱
 */
public class DraftBox {

    static SharedPreferences preferences;
    static SharedPreferences.Editor editor;

    public static final String FILE_DRAFT = "FILE_DRAFT";

    private static DraftBox mInstance = null;
    public static DraftBox getInstance() {
        if (mInstance == null) {
            synchronized (DraftBox.class) {
                if (mInstance == null) {
                    mInstance = new DraftBox();
                }
            }
        }
        return mInstance;
    }

    /**
     * Each construction reassigns the static preferences and editor, which all instances share.
     */
    public DraftBox() {
        preferences = IMConfig.context
                .getSharedPreferences(FILE_DRAFT, 0);
        editor = preferences.edit();
    }

    public void putDraft(String Uid_chatId, String draftContent) {
        editor.putString(""+Uid_chatId, draftContent).commit();
    }

    public  String getDraft(String Uid_chatId) {
        String draft = preferences.getString("" + Uid_chatId, "");
        return draft;
    }


    public  void clear(String Uid_chatId ) {
        // Writes an empty string rather than removing the key, which getDraft reads the same as no
        // draft.
        editor.putString("" + Uid_chatId, "").commit();
    }

}
