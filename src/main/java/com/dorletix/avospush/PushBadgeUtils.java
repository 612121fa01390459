package com.dorletix.avospush;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 主要是存下来私信新消息收到和没读的消息个数
 */
public class PushBadgeUtils {
    private static String SP_PUSH_IM = "SP_dorletix";
    private static String KEY_PUSH_IM = "push_badge";

    private static SharedPreferences sharedPreferences = null;
    private static PushBadgeUtils mInstance = null;

    private PushBadgeUtils(Context context) {
        sharedPreferences = context.getApplicationContext().getSharedPreferences(SP_PUSH_IM,Context.MODE_PRIVATE);
    }

    /**
     * Builds one shared instance on the first call; later calls ignore the context passed in.
     */
    public static PushBadgeUtils getInstance(Context context){
        if (mInstance == null){
            synchronized (PushBadgeUtils.class){
                if (mInstance == null){
                    mInstance = new PushBadgeUtils(context.getApplicationContext());
                }
            }
        }
        return mInstance;
    }

    public void putData(String key, int value) {

        // The stored key is the caller's key plus "_push_badge", so "chat" becomes
        // "chat_push_badge".
        sharedPreferences.edit().putInt(key + "_" + KEY_PUSH_IM, value).commit();
    }

    public void addData(Context context, String key, int value) {
        // A missing count reads as 0, so the first add stores the value itself.
        int v = sharedPreferences.getInt(key + "_" + KEY_PUSH_IM, 0);
        sharedPreferences.edit().putInt(key + "_" + KEY_PUSH_IM, v + value).commit();
    }

    public int getInt(String key) {
        return sharedPreferences.getInt(key + "_" + KEY_PUSH_IM, 0);
    }
}
