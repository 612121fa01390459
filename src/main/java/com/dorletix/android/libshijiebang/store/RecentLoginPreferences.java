/*
 * Keeps the name, id and login type of the most recent login in the rec_login file via
 * PrefsManager, under keys distinct from the current-login ones. Unlike LoginInfo, reads have no
 * UserHelper fallback: missing id or name read as null and a missing type as -1.
 */
package com.dorletix.android.libshijiebang.store;

import android.content.Context;

import com.dorletix.android.common.utils.PrefsManager;

public class RecentLoginPreferences {
    private static final String fileName = "rec_login";
    private static final String Name = "rec_current_userName";
    private static final String Uid = "rec_current_userId";
    private static final String loginType = "rec_current_loginType";//当前登录的类型

    private static PrefsManager getSharePreference(Context ctx) {
        // Looked up through PrefsManager on every call instead of being held in a field.
        PrefsManager mPreferenceUtils = PrefsManager.getInstance(ctx, fileName);
        return mPreferenceUtils;
    }

    public static void saveName(Context ctx, String name) {
        getSharePreference(ctx).save(Name, name);
    }
    public static void saveUserID(Context ctx, String uid) {
        getSharePreference(ctx).save(Uid,uid);
    }
    public static void saveUserloginType(Context ctx, int type) {
        getSharePreference(ctx).putInt(loginType, type);
    }
    public static int getLoginType(Context ctx) {
      return   getSharePreference(ctx).getInt(loginType, -1);
    }
    public static String getUserID(Context ctx) {
        return getSharePreference(ctx).getString(Uid, null);
    }

    public static String getName(Context ctx) {
        return getSharePreference(ctx).getString(Name, null);
    }

}
