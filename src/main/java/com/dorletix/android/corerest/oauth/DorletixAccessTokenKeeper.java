/*
 * Persists one access token and one cookie record in a single private SharedPreferences store, and
 * copies that cookie into the WebView cookie jar. save, read and clear handle the token fields,
 * while saveCookie and readCookie handle the cookie fields under their own keys in the same store.
 * saveCookie writes to preferences first and then calls cookieSync, which pushes the cookie to
 * CookieManager. Because both records share one store, clear also erases the saved cookie, while
 * cookieClear touches only the WebView cookies and leaves preferences unchanged.
 */
package com.dorletix.android.corerest.oauth;

import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.dorletix.android.corerest.pojo.DorletixAccessToken;
import com.dorletix.android.corerest.pojo.SjbCookie;

/**
 * capable of keeping the AccessToken to the SharedPreferences
 */
public class DorletixAccessTokenKeeper {

    /**
     * Cookie keys live beside the token keys in the same store, so any whole-store clear removes
     * them as well.
     */
    private static final String KEY_Z_NAME = "cookieZName";
    private static final String KEY_Z_VALUE = "cookieZValue";
    private static final String KEY_Z_DOMAIN = "cookieZDomain";
    private static final String KEY_Z_EXPIRE_TIME = "cookieZExpireTime";
    private static final String KEY_Z_MAXAGE = "cookieZMaxAge";
    private static final String KEY_Z_PATH = "cookieZPath";

    public static final String TOKEN_STORE_NAME = "dorletix_access_token";
    public static final String KEY_EXPIRES_TIME = "expires_time";
    public static final String KEY_TOKEN = "access_token";
    public static final String KEY_REFRESH_TOKEN = "refresh_token";
    public static final String KEY_OPENID = "open_id";
    public static final String KEY_IS_LOGIN = "is_login";

    private DorletixAccessTokenKeeper() {
    }

    /**
     * Save the DorletixAccessToken object to SharedPreferences
     *
     * @param context     Application Context
     * @param accessToken the DorletixAccessToken will be saved
     */
    public static void save(Context context, DorletixAccessToken accessToken) {
        // A null argument makes save a no-op, so values saved earlier stay in place; passing null
        // does not erase anything.
        if (context == null || accessToken == null) {
            return;
        }
        SharedPreferences pref =
                context.getSharedPreferences(TOKEN_STORE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(KEY_TOKEN, accessToken.mAccessToken);
        editor.putLong(KEY_EXPIRES_TIME, accessToken.mExpiresTime);
        editor.putString(KEY_REFRESH_TOKEN, accessToken.mRefreshToken);
        editor.putString(KEY_OPENID, accessToken.mOpenId);
        editor.putBoolean(KEY_IS_LOGIN, accessToken.isLogin);

        // commit writes to disk synchronously on the calling thread and returns a success flag,
        // which is ignored here.
        editor.commit();
    }

    /**
     * Get the DorletixAccessToken object from the SharedPreferences
     *
     * @param context Application Context
     * @return return the DorletixAccessToken object
     */
    public static DorletixAccessToken read(Context context) {
        if (context == null) {
            return null;
        }
        SharedPreferences pref =
                context.getSharedPreferences(TOKEN_STORE_NAME, Context.MODE_PRIVATE);
        // Keys that were never written read back as empty strings, 0 and false.
        DorletixAccessToken token = new DorletixAccessToken();
        token.mAccessToken = pref.getString(KEY_TOKEN, "");
        token.mExpiresTime = pref.getLong(KEY_EXPIRES_TIME, 0);
        token.mRefreshToken = pref.getString(KEY_REFRESH_TOKEN, "");
        token.mOpenId = pref.getString(KEY_OPENID, "");
        token.isLogin = pref.getBoolean(KEY_IS_LOGIN, false);

        // If isEmtpy rejects the assembled token, null is returned instead. A caller therefore
        // gets either null or a token that isEmtpy accepts.
        if (token != null && token.isEmtpy()) {
                token = null;
        }
        return token;
    }


    /**
     * Remove the DorletixAccessToken object from the SharedPreferences
     *
     * @param context Application Context
     */
    public static void clear(Context context) {
        if (context == null) {
            return;
        }
        SharedPreferences pref =
                context.getSharedPreferences(TOKEN_STORE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // Removes every key in the store, including the cookie fields written by saveCookie, not
        // only the token fields.
        editor.clear();
        editor.commit();
    }


    /**
     * save Cookie.z
     *
     * @param context Application Context
     */
    public static void saveCookie(Context context, SjbCookie sjbCookie) {
        // A null context or cookie leaves both the stored values and the WebView cookies
        // untouched.
        if (context == null || sjbCookie == null) {
            return;
        }
        SharedPreferences pref =
                context.getSharedPreferences(TOKEN_STORE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(KEY_Z_DOMAIN, sjbCookie.domain);
        editor.putString(KEY_Z_VALUE, sjbCookie.value);
        editor.putString(KEY_Z_PATH, sjbCookie.path);
        editor.putString(KEY_Z_MAXAGE, sjbCookie.maxAge);
        editor.putString(KEY_Z_NAME, sjbCookie.name);
        editor.putLong(KEY_Z_EXPIRE_TIME, sjbCookie.mExpireTime);

        editor.commit();
        // The cookie reaches the WebView only after it has been committed to preferences.
        cookieSync(context, sjbCookie);
    }

    /**
     * 将cookie z 同步到WebView的CookieManager
     */
    public static void cookieSync(Context context, SjbCookie sjbCookie) {
        // Builds the cookie string, for example "z=v;domain=d;Max-Age=m;path=p". sjbCookie must not
        // be null, because this method does not check it.
        String cookieValue = "z=" + sjbCookie.value + ";domain=" + sjbCookie.domain
                + ";Max-Age="+sjbCookie.maxAge+";path=" + sjbCookie.path;
        // createInstance must run before CookieSyncManager.getInstance, which throws
        // IllegalStateException if no instance exists yet.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // The domain field is used as the URL the cookie is set for, so an empty domain gives an
        // empty URL.
        cookieManager.setCookie(sjbCookie.domain, cookieValue);
        CookieSyncManager.getInstance().sync();
    }

    /**
     * get Cookie
     *
     * @param context Application Context
     */
    public static SjbCookie readCookie(Context context) {
        // readCookie has no null check on context and never returns null. A missing cookie comes
        // back as empty strings and a 0 expire time, so the caller must inspect the fields to
        // detect absence.
        SharedPreferences pref =
                context.getSharedPreferences(TOKEN_STORE_NAME, Context.MODE_PRIVATE);
        SjbCookie sjbCookie = new SjbCookie();
        sjbCookie.domain = pref.getString(KEY_Z_DOMAIN, "");
        sjbCookie.value = pref.getString(KEY_Z_VALUE, "");
        sjbCookie.path = pref.getString(KEY_Z_PATH, "");
        sjbCookie.maxAge = pref.getString(KEY_Z_MAXAGE, "");
        sjbCookie.name = pref.getString(KEY_Z_NAME, "");
        sjbCookie.mExpireTime = pref.getLong(KEY_Z_EXPIRE_TIME, 0);
        return sjbCookie;
    }


    /**
     * clear Cookie.z
     *
     * @param context Application Context
     */
    public static void cookieClear(Context context) {
        // Removes all WebView cookies, not only the z cookie; the copy in preferences survives, so
        // readCookie still returns it afterwards.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeSessionCookie();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();

    }
}
