/*
 * Persists the access-token fields and a single "z" cookie in the PREFS_ACCESS_TOKEN
 * SharedPreferences file, and an IM vtoken in a separate file. Cookies move in one direction:
 * saveCookie writes them to prefs, and saveCookie and restoreCookie then pass them to
 * syncCookieToWebView. That method sets the cookie in the WebView CookieManager and replaces the
 * "z" cookie in both OkHttp cookie stores from HttpSingleton. Because token and cookie keys share
 * one file, clearToken removes both.
 */
package com.dorletix.android.corerest.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.corerest.base.MemoryCookieStore;
import com.dorletix.android.corerest.client.HttpSingleton;
import com.dorletix.android.corerest.pojo.DorletixAccessToken;
import com.dorletix.android.corerest.pojo.SjbCookie;

import java.util.List;

import okhttp3.Cookie;

public class TokenStorage {
	// 通行令牌
	public static final String PREFS_ACCESS_TOKEN = "dorletix_access_token";
	public static final String KEY_ACCESS_TOKEN = "access_token";
	public static final String KEY_REFRESH_TOKEN = "refresh_token";
	public static final String KEY_EXPIRES_TIME = "expires_time";
	public static final String KEY_OPEN_ID = "open_id";
	// 是否为登陆状态
	public static final String KEY_IS_LOGIN = "is_login";

    //IM V TOKEN
    public static final String PREFS_IM_VTOKEN = "dorletix_im_vtoken";
    public static final String KEY_VTOKEN = "vtoken"; //VTOKEN

    //COOKIE 数据
	private static final String KEY_COOKIE_VALUE = "cookieZValue";
	private static final String KEY_COOKIE_DOMAIN = "cookieZDomain";
	private static final String KEY_COOKIE_PATH = "cookieZPath";
	private static final String KEY_COOKIE_MAX_AGE = "cookieZMaxAge";
	private static final String KEY_COOKIE_NAME = "cookieZName";
	private static final String KEY_COOKIE_EXPIRE_TIME = "cookieZExpireTime";

	/**
	 * A null context or token returns without writing; commit writes synchronously, so a loadToken
	 * right after reads the new values.
	 */
	public static void saveToken(Context context, DorletixAccessToken token) {
		if (context == null || token == null) {
			return;
		}
		SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_ACCESS_TOKEN, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(KEY_ACCESS_TOKEN, token.mAccessToken);
		editor.putLong(KEY_EXPIRES_TIME, token.mExpiresTime);
		editor.putString(KEY_REFRESH_TOKEN, token.mRefreshToken);
		editor.putString(KEY_OPEN_ID, token.mOpenId);
		editor.putBoolean(KEY_IS_LOGIN, token.isLogin);
		editor.commit();
	}

	public static DorletixAccessToken loadToken(Context context) {
		if (context == null) {
			return null;
		}
		SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_ACCESS_TOKEN, Context.MODE_PRIVATE);
		// Absent keys fall back to "", 0 and false; whenever isEmtpy reports true, null is
		// returned instead of the token.
		DorletixAccessToken token = new DorletixAccessToken();
		token.mAccessToken = sharedPreferences.getString(KEY_ACCESS_TOKEN, "");
		token.mExpiresTime = sharedPreferences.getLong(KEY_EXPIRES_TIME, 0);
		token.mRefreshToken = sharedPreferences.getString(KEY_REFRESH_TOKEN, "");
		token.mOpenId = sharedPreferences.getString(KEY_OPEN_ID, "");
		token.isLogin = sharedPreferences.getBoolean(KEY_IS_LOGIN, false);
		if (!token.isEmtpy()) {
			return token;
		}
		return null;
	}

	public static void clearToken(Context context) {
		if (context == null) {
			return;
		}
		SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_ACCESS_TOKEN, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// This removes every key in PREFS_ACCESS_TOKEN, including the cookie keys that saveCookie
		// writes there, but leaves the vtoken file untouched.
		editor.clear();
		editor.commit();
	}

	/**
	 * 保存COOKIE数据，同时同步到WEBKIT
	 * @param context Context
	 * @param cookie SjbCookie
	 */
	public static void saveCookie(Context context, SjbCookie cookie) {
		if (context == null || cookie == null) {
			return;
		}
		SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_ACCESS_TOKEN, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(KEY_COOKIE_DOMAIN, cookie.domain);
		editor.putString(KEY_COOKIE_VALUE, cookie.value);
		editor.putString(KEY_COOKIE_PATH, cookie.path);
		editor.putString(KEY_COOKIE_MAX_AGE, cookie.maxAge);
		editor.putString(KEY_COOKIE_NAME, cookie.name);
		editor.putLong(KEY_COOKIE_EXPIRE_TIME, cookie.mExpireTime);
		editor.commit();

		//同步到webkit
		syncCookieToWebView(context, cookie);
	}

	/**
	 * 恢复cookie 到 okhttp,webview等地方
	 * @param context
	 */
	public static void restoreCookie(Context context) {
		// loadCookie always builds a cookie; when none was saved its domain is "", so
		// syncCookieToWebView returns without changes.
		SjbCookie cookie = loadCookie(context);
		if(cookie != null) {
			syncCookieToWebView(context, cookie);
		}
	}

	/**
	 * Reads the fields saveCookie wrote, with "" and 0 as defaults.
	 */
	public static SjbCookie loadCookie(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_ACCESS_TOKEN, Context.MODE_PRIVATE);
		SjbCookie cookie = new SjbCookie();
		cookie.domain = sharedPreferences.getString(KEY_COOKIE_DOMAIN, "");
		cookie.value =sharedPreferences.getString(KEY_COOKIE_VALUE, "");
		cookie.path =sharedPreferences.getString(KEY_COOKIE_PATH, "");
		cookie.maxAge =sharedPreferences.getString(KEY_COOKIE_MAX_AGE, "");
		cookie.name =sharedPreferences.getString(KEY_COOKIE_NAME, "");
		cookie.mExpireTime =sharedPreferences.getLong(KEY_COOKIE_EXPIRE_TIME,0);
		return cookie;
	}


	public static void syncCookieToWebView(Context context, SjbCookie cookie) {
		// An empty domain, which is what loadCookie gives when nothing was saved, stops the sync
		// before any store is touched.
		if (TextUtils.isEmpty(cookie.domain)) {
			return;
		}
		// Builds a Set-Cookie style string such as "z=V;domain=D;max-age=3600;path=/" from the
		// stored value, domain, max-age and path.
		String cookieString =  "z=" + cookie.value
				+ ";domain=" + cookie.domain
				+ ";max-age=" + cookie.maxAge
				+ ";path=" + cookie.path;

		final CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		cookieManager.setCookie(cookie.domain, cookieString);

		try {
			// CookieSyncManager.getInstance throws IllegalStateException if createInstance has not
			// run, so any exception is swallowed and the method goes on to the OkHttp stores.
			CookieSyncManager.getInstance().sync();
		} catch (Exception e) {
		}

		String dom = cookie.domain;
		// The OkHttp stores receive the domain with one leading dot removed, e.g. ".host" becomes
		// "host", while the WebView keeps the domain as stored.
		if(!TextUtils.isEmpty(dom) && dom.startsWith(".")){
			dom = dom.substring(1);
		}
		MemoryCookieStore webViewHttpStore = HttpSingleton.WEBVIEW_INSTANCE.get().getCookieStore();
		MemoryCookieStore httpStore = HttpSingleton.INSTANCE.get().getCookieStore();
		// The WebView's HTTP client and the main client both get the same z cookie.
		applyCookie(cookie, dom, webViewHttpStore);
		applyCookie(cookie, dom, httpStore);
	}


	private static void applyCookie(SjbCookie cookie, String dom, MemoryCookieStore store) {
		// Cookies are looked up under the stripped domain; the first one named z is removed before
		// its replacement is added, so a repeated sync replaces the cookie it finds instead of
		// adding another beside it.
		List<Cookie> webViewCookies = store.getCookies(dom);

		// 找到已有的名为z的cookie
		Cookie zCookie = null;
		for (int i = 0; i < webViewCookies.size(); i++) {
			Cookie candidate = webViewCookies.get(i);
			if(candidate != null && candidate.name().equals("z")){
				zCookie = candidate;
				break;
			}
		}
		if(zCookie != null){
			store.removeCookie(zCookie);
		}
		try{
			// The OkHttp cookie always uses path "/" rather than the stored path, and mExpireTime
			// as its expiry in epoch millis; if build throws, e.g. on a null value, the error is
			// only logged and the old z cookie stays removed.
			Cookie newCookie =  new Cookie.Builder()
					.domain(dom)
					.path("/")
					.name("z")
					.value(cookie.value)
					.expiresAt(cookie.mExpireTime)
					.build();
			store.addCookie(newCookie);
		}catch (Exception e){
			Logger2.e("setCookie" + e.getMessage());
		}
	}


	public static void clearCookies(Context context) {
		// createInstance runs before getInstance().sync() so that the sync call has an instance;
		// only WebView cookies are cleared, not the OkHttp stores or the saved prefs.
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeSessionCookie();
		cookieManager.removeAllCookie();
		CookieSyncManager.getInstance().sync();
	}

	/**
	 *
	 * @param context Context
	 * @param vToken VTOKEN
	 */
	public static void saveVToken(Context context, String vToken) {
		// An empty vtoken is ignored rather than stored, so any earlier value is kept.
		if (context == null || TextUtils.isEmpty(vToken)) {
			return;
		}
		SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_IM_VTOKEN, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(KEY_VTOKEN, vToken);
		editor.commit();
	}

	/**
	 *
	 * @param context Context
	 * @return VTOKEN
	 */
	public static String loadVToken(Context context) {
		if (context == null) {
			return null;
		}
		SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_IM_VTOKEN, Context.MODE_PRIVATE);
		// Returns "" when no vtoken is stored, but null when the context is null.
		return sharedPreferences.getString(KEY_VTOKEN, "");
	}

}
