/*
 * Static wrappers around the shared UserInfo object from UserInfo.getUserInfo() that save and read
 * the user name, uid, sign, user id and favorites count, plus a login check through AuthChecker.
 * The Context parameters of getUid, getUserName2 and getUserName are not used; only isLoggedIn
 * passes its context on.
 */
package com.dorletix.android.libshijiebang.helper;

import android.content.Context;

import com.dorletix.android.corerest.auth.AuthChecker;
import com.dorletix.android.corerest.pojo.UserInfo;

public class UserHelper {
    public static void saveUserName(String userName) {

        UserInfo.getUserInfo().saveUserName(userName);
    }

    public static void saveUid(String uid) {
        UserInfo.getUserInfo().saveUid(uid);
    }

    public static void saveUserSign(int sign) {
        UserInfo.getUserInfo().saveUserSign(sign);
    }

    public static int getSign2() {

        return UserInfo.getUserInfo().getSign();
    }

    /**
     * Returns the same value as getUidFromUserInfo.
     */
    public static String getUid(Context context) {
        return UserInfo.getUserInfo().getUid();
    }

    public static String getUidFromUserInfo() {
        return UserInfo.getUserInfo().getUid();
    }

    public static String getUserName2(Context context) {
        return UserInfo.getUserInfo().getUserName();
    }

    /**
     * Delegates to getUserName2, so both return UserInfo's user name.
     */
    public static String getUserName(Context context) {
        return getUserName2(context);
    }

    public static String getUserId() {
        return UserInfo.getUserInfo().getUserId();
    }

    public static boolean isLoggedIn(Context context) {


        // Login state comes from AuthChecker, not from the UserInfo fields above.
        return AuthChecker.getInstance().isLoggedIn(context);

    }

    public static String getFavNum() {
        return UserInfo.getUserInfo().getFav_num();
    }



}
