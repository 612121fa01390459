/*
 * Static one-line wrappers over the AppPrefs singleton for string, int, float, long and boolean
 * values. Each put writes through AppPrefs. Each type has two getters: one forwards a caller
 * default to the matching OrDefault getter, and the other passes only the key. The singleton is
 * fetched again on every call rather than held.
 */
package com.dorletix.android.dorletixBase.util;

import com.dorletix.android.common.utils.AppPrefs;

/**
 * AppPrefs封装类
 */
public class PrefsHelper {

    public static void putString(String key, String value){
        AppPrefs.getInstance().putString2(key, value);
    }

    public static String getString(String key){
        return AppPrefs.getInstance().getString(key);
    }

    public static String getString(String key, String defVal){
        return AppPrefs.getInstance().getStringOrDefault(key, defVal);
    }

    public static void putInt(String key, int value){
        // Ints go through putInteger, while the other types use the numbered put methods.
        AppPrefs.getInstance().putInteger(key, value);
    }

    public static int getInt(String key){
        return AppPrefs.getInstance().getInt(key);
    }

    public static int getInt(String key, int defVal){
        return AppPrefs.getInstance().getIntOrDefault(key, defVal);
    }

    public static void putFloat(String key, float value){
        AppPrefs.getInstance().putFloat2(key, value);
    }

    public static float getFloat(String key){
        return AppPrefs.getInstance().getFloat(key);
    }

    public static float getFloat(String key, float defVal){
        return AppPrefs.getInstance().getFloatOrDefault(key, defVal);
    }

    public static void putLong(String key, long value){
        AppPrefs.getInstance().putLong2(key, value);
    }

    public static long getLong(String key){
        return AppPrefs.getInstance().getLong(key);
    }

    public static long getLong(String key, long defVal){
        return AppPrefs.getInstance().getLongOrDefault(key, defVal);
    }

    public static void putBoolean(String key, boolean value){
        AppPrefs.getInstance().putBoolean2(key, value);
    }

    public static boolean getBoolean(String key){
        return AppPrefs.getInstance().getBoolean(key);
    }

    public static boolean getBoolean(String key, boolean defVal){
        return AppPrefs.getInstance().getBooleanOrDefault(key, defVal);
    }

}
