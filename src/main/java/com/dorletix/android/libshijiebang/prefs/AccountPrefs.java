package com.dorletix.android.libshijiebang.prefs;

import android.content.Context;

import com.dorletix.android.common.utils.PrefsManager;

/**
 * The last phone number and user name typed on the sign-in screens, offered again next time. Kept
 * in its own "account" file, like RecentLoginPreferences.
 */
public class AccountPrefs {
    private static final String fileName = "account";
    private static final String Phone = "last_phone";
    private static final String UserName = "last_user_name";

    private static PrefsManager getSharePreference(Context ctx) {
        return PrefsManager.getInstance(ctx, fileName);
    }

    public static String getPhone(Context ctx) {
        return getSharePreference(ctx).getString(Phone, "");
    }

    public static void setPhone(Context ctx, String phone) {
        getSharePreference(ctx).save(Phone, phone);
    }

    public static void setUserName(Context ctx, String name) {
        getSharePreference(ctx).save(UserName, name);
    }
}
