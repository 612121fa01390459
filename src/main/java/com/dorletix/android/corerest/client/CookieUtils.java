/*
 * Gets a session cookie from the auth API and saves it through TokenStorage, then reports the
 * outcome to an optional CookieCallback. Also clears cookies from persistent storage and from both
 * shared HttpClient cookie stores, and checks the WebView CookieManager for a usable cookie
 * string.
 */
package com.dorletix.android.corerest.client;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;

import com.dorletix.android.corerest.api.ApiHolder;
import com.dorletix.android.corerest.base.MemoryCookieStore;
import com.dorletix.android.corerest.handler.BaseApiHandler;
import com.dorletix.android.corerest.pojo.SjbCookie;
import com.dorletix.android.corerest.auth.TokenStorage;
import com.dorletix.android.corerest.util.GsonProvider;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CookieUtils {
    /**
     * The request runs through authApi with an asynchronous handler, so the result reaches the
     * callback later. Failure calls onCookieError. Success calls onCookieReady, or onCookieEmpty
     * when the "cookies" array is missing or empty. The callback may be null.
     */
    public static void fetchCookie(final Context context, final CookieCallback callback) {
        ApiHolder.authApi.getCookies(context, new BaseApiHandler() {

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                if (callback != null) {
                    callback.onCookieError();
                }
            }

            @Override
            public void onJsonSuccess(JSONObject data) throws JSONException {
                super.onJsonSuccess(data);
                // optLong returns 0 when "expireTime" is absent, so the saved cookie then gets an
                // expiry of 0.
                long expireTime = data.optLong("expireTime");
                final JSONArray array = data.optJSONArray("cookies");
                if (array != null && array.length() > 0) {
                    // Only element 0 of the array is parsed into a SjbCookie, and any later
                    // elements are ignored.
                    SjbCookie sc = GsonProvider.getInstance().getGson()
                            .fromJson(array.getString(0).toString(), SjbCookie.class);
                    // The expiry comes from the outer response object rather than from the cookie
                    // JSON, so it is set on the parsed cookie before the cookie is saved.
                    sc.mExpireTime = expireTime;
                    TokenStorage.saveCookie(context, sc);
                    if (callback != null) {
                        callback.onCookieReady();
                    }
                } else {
                    if (callback != null) {
                        callback.onCookieEmpty();
                    }
                }
            }

        });
    }

    public static void clearCookies(Context context) {
        TokenStorage.clearCookies(context);
        // The WEBVIEW_INSTANCE and INSTANCE clients each own a separate MemoryCookieStore, so both
        // are cleared here as well as the stored copy.
        MemoryCookieStore mStore = HttpSingleton.WEBVIEW_INSTANCE.get().getCookieStore();
        MemoryCookieStore client = HttpSingleton.INSTANCE.get().getCookieStore();
        mStore.clear();
        client.clear();
    }

    public interface CookieCallback {
        void onCookieReady();

        void onCookieEmpty();

        void onCookieError();
    }

    /**
     * 检查Cookie是否可用
     * 
     * @return 空串：不可以，非空：可用
     */
    public static String checkCookie() {
        Log.d("hwr", "checkCookie ");
        CookieManager cookieManager = CookieManager.getInstance();
        // As a side effect, every check turns on cookie acceptance for the app-wide CookieManager.
        cookieManager.setAcceptCookie(true);
        String cookieStr = cookieManager.getCookie("tripco.example");
        Log.d("hwr", "cookieStr: " + cookieStr);
        // A cookie string counts as usable only when it is non-empty and contains the substring
        // "z=". Otherwise the method returns the empty string.
        if (TextUtils.isEmpty(cookieStr) || !cookieStr.contains("z=")) {
            return "";
        } else {
            return cookieStr;
        }
    }
}
