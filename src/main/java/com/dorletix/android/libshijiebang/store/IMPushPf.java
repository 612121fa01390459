/*
 * Static helpers for reading and writing ints and strings in the shared SP_dorletix preferences
 * through one PrefsManager, created lazily by getInstance on first use.
 */
package com.dorletix.android.libshijiebang.store;

import android.content.Context;

import com.dorletix.android.common.utils.PrefsManager;

/**
 * im 相关的sp 配置
 *
 */
public class IMPushPf{

    /**
     * One shared instance per process, bound to the "SP_dorletix" file. Only the first context
     * passed in is used to create it.
     */
    private static PrefsManager mPreferenceUtils;

    public static PrefsManager getInstance(Context context) {
        if(mPreferenceUtils == null)
            mPreferenceUtils = PrefsManager.getInstance(context,"SP_dorletix");
        return mPreferenceUtils;
    }



    public static void putData( Context context,  String key,  int value) {
        IMPushPf.getInstance(context).putInt(key,value);
    }

    public static  void putData(Context context, String key, String value) {
        IMPushPf.getInstance(context).save(key,value);
    }

    /**
     * Reads the stored int, treating a missing key as 0, and writes back the sum; e.g. stored 3
     * plus value 2 leaves 5.
     */
    public static void addData(Context context,String key,int value){
        IMPushPf.getInstance(context).putInt(key,IMPushPf.getInstance(context).getInt(key,0)+value);
    }

    /**
     * Returns null for a missing key; getInt returns 0.
     */
    public static String getString(Context context, String key){
        return IMPushPf.getInstance(context).getString(key, null);
    }

    public static int getInt(Context context, String key){
        return IMPushPf.getInstance(context).getInt(key, 0);
    }
}
