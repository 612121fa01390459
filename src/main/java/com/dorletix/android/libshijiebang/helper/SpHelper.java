/*
 * Static helper over one PrefsManager for the "SP_dorletix" file, created on first use and cached.
 * Missing ints read as 0 and missing strings read as null.
 */
package com.dorletix.android.libshijiebang.helper;

import android.content.Context;

import com.dorletix.android.common.utils.PrefsManager;

/**
 * 存一些不重要的数据，或者不大而且方便访问的数据
 */
public class SpHelper {
    private static PrefsManager prefs;

    public static PrefsManager getPrefs(Context context) {
        // Once the manager is cached, the context passed to later calls is no longer used.
        if (prefs == null) {

            prefs = PrefsManager.getInstance(context, "SP_dorletix");
        }
        return prefs;
    }

    public static void putInt(Context context, String key, int value) {
        getPrefs(context).putInt(key, value);
    }

    public static void putString(Context context, String key, String value) {
        getPrefs(context).putString(key, value);
    }

    /**
     * Reads the current value, defaulting to 0, and writes back value plus step. Example: an
     * absent key with step 2 becomes 2. int arithmetic wraps, so Integer.MAX_VALUE plus 1 is
     * stored as Integer.MIN_VALUE.
     */
    public static void increaseInt(Context context, String key, int step) {
        getPrefs(context).putInt(key, getPrefs(context).getInt(key, 0) + step);
    }

    public static String getString(Context context, String key) {
        return getPrefs(context).getString(key, null);
    }

    public static int getInt(Context context, String key) {
        return getPrefs(context).getInt(key, 0);
    }

}
