/*
 * Static accessors that keep the current logged-in user's name, id, phone and login type in the
 * "rec_login" preferences file through PrefsManager. Each call fetches the manager again for the
 * given context. Getters return null for unset strings and -1 for an unset login type.
 */
package com.dorletix.android.libshijiebang.helper;

import android.content.Context;

import com.dorletix.android.common.utils.PrefsManager;

public class LoginPrefs {

    private static final String PREFS_NAME = "rec_login";

    /**
     * 当前登录用户
     */
    private static final String KEY_USER_NAME = "rec_current_userName";
    private static final String KEY_USER_ID = "rec_current_userId";
    private static final String KEY_LOGIN_TYPE = "rec_current_loginType";
    private static final String KEY_PHONE = "rec_current_phone";

    private static PrefsManager prefs(Context context) {
        return PrefsManager.getInstance(context, PREFS_NAME);
    }

    public static void setUserName(Context context, String userName) {
        prefs(context).putString(KEY_USER_NAME, userName);
    }
    public static void setPhone(Context context, String phone) {
        prefs(context).putString(KEY_PHONE, phone);
    }

    /**
     * 登录用户的ID
     */
    public static void setUserId(Context context, String userId) {
        prefs(context).putString(KEY_USER_ID, userId);
    }

    public static void setLoginType(Context context, int loginType) {
        prefs(context).putInt(KEY_LOGIN_TYPE, loginType);
    }

    public static int getLoginType(Context context) {
        // -1 means no login type has been stored.
        return prefs(context).getInt(KEY_LOGIN_TYPE, -1);
    }

    public static String getUserId(Context context) {
        // Returns null until setUserId has been called.
        return prefs(context).getString(KEY_USER_ID, null);
    }

    public static String getUserName(Context context) {
        return prefs(context).getString(KEY_USER_NAME, null);
    }

    public static String getPhone(Context context) {
        return prefs(context).getString(KEY_PHONE, null);
    }



}
