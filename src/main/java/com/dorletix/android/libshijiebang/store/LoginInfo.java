/*
 * Stores the current user's name, id and login type in the private login preferences file, one key
 * per setter, each saved with commit() so the write finishes before the call returns. Readers for
 * id and name fall back to the values UserHelper reports when this file has none.
 */
package com.dorletix.android.libshijiebang.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorletix.android.libshijiebang.helper.UserHelper;

public class LoginInfo {
    private static final String fileName = "login";
    private static final String Name = "current_userName";
    private static final String Uid = "current_userId";
    private static final String loginType ="current_loginType";//当前登录的类型

    private static SharedPreferences getSharePreference(Context ctx) {
        SharedPreferences sp = ctx.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return sp;
    }

    public static void saveUserName(Context ctx, String name) {
        // Each save opens its own editor, so saving name and id takes two separate commits.
        SharedPreferences.Editor ed = getSharePreference(ctx).edit();
        ed.putString(Name, name);
        ed.commit();
    }

    public static void saveUserID(Context ctx, String uid) {
        SharedPreferences.Editor ed = getSharePreference(ctx).edit();
        ed.putString(Uid, uid);
        ed.commit();
    }
    public static void saveUserloginType(Context ctx, int type) {
        SharedPreferences.Editor ed = getSharePreference(ctx).edit();
        ed.putInt(loginType, type);
        ed.commit();
    }
    public static int getLoginType(Context ctx){
        // Returns -1 when no type is saved. The id and name getters fall back to the signed-in user.
        return getSharePreference(ctx).getInt(loginType,-1);
    }
    public static String getUserID(Context ctx) {
        // The UserHelper default is evaluated on every call, even when an id is stored, because
        // Java evaluates arguments before getString runs.
        return getSharePreference(ctx).getString(Uid, UserHelper.getUid(ctx));
    }

    public static String getUserName(Context ctx) {
        return getSharePreference(ctx).getString(Name, UserHelper.getUserName(ctx));
    }

    /**
     * Decided by the access-token check of the sign-in (UserHelper), not by the values stored in
     * this file.
     */
    public static boolean checkLoginState(Context _context) {
        return UserHelper.isLoggedIn(_context);
    }
}
