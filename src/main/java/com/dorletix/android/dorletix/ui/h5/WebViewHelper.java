/*
 * Static helper that fetches a page with a shared HTTP client before the WebView shows it, so it
 * can read the X_CONTENT_STATUS response header. With no status, the view loads the URL with
 * Referer and device headers. NEED_LOGIN leads to a cookie refresh, a login screen or a plain
 * reload, while NEED_PERMISSION and SERVER_ERROR show the fail overlay. The fields currentUrl,
 * lastStatusUrl, retryCount and loginPromptEnabled are static and shared by every view. A request
 * failure also shows the overlay.
 */
package com.dorletix.android.dorletix.ui.h5;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.dorletix.android.common.utils.AppContext;
import com.dorletix.android.common.utils.CommonUtils;
import com.dorletix.android.corerest.auth.TokenStorage;
import com.dorletix.android.corerest.base.HttpClient;
import com.dorletix.android.corerest.base.ResponseHeaders;
import com.dorletix.android.corerest.base.TextResponseHandler;
import com.dorletix.android.corerest.client.CookieUtils;
import com.dorletix.android.corerest.client.HttpSingleton;
import com.dorletix.android.corerest.pojo.DorletixAccessToken;
import com.dorletix.android.libshijiebang.UserAgentHelper;
import com.dorletix.android.libshijiebang.helper.UserHelper;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.view.tripdetail.VoucherImageWebActivity;
import com.dorletix.android.dorletix.trip.view.tripdetail.VoucherPDFActivity;
import com.dorletix.android.dorletix.ui.mine.login.LoginActivity;
import com.dorletix.android.dorletix.ui.mine.login.ThirdPartyLogin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WebViewHelper {
    /**
     * Last URL passed to loadPage, trimmed; the overlay retry and the login flows reload it.
     */
    public static String currentUrl;
    public static final String TAG = WebViewHelper.class.getSimpleName();
    public static final int REQUEST_CODE_LOGIN = 1024;
    /**
     * Shared client; every request carries TAG so reset can cancel it.
     */
    static HttpClient httpRequest;

    private static String lastStatusUrl = "";
    /**
     * Cleared once a login prompt or cookie refresh has started, so the login screen opens at most
     * once; reset does not restore it.
     */
    public static boolean loginPromptEnabled = true;
    /**
     * Counts consecutive NEED_LOGIN responses for lastStatusUrl.
     */
    private static int retryCount;

    public static void loadPage(final ProgressWebView view, final String url) {
        if (TextUtils.isEmpty(url)) return;
        currentUrl = url.trim();

        httpRequest = HttpSingleton.WEBVIEW_INSTANCE.get();
        String wvUA = view.getSettings().getUserAgentString();
        //请求使用WebView的UA并追加App标识
        httpRequest.setUserAgent(UserAgentHelper.appendUserAgent(wvUA));

        TextResponseHandler responseHandler = new TextResponseHandler() {
            @Override
            public void onFailure(int statusCode, ResponseHeaders headers, String response, Throwable error) {
                if (view != null) {
                    view.showFailView();
                }
            }

            @Override
            public void onSuccess(int statusCode, ResponseHeaders headers, String response) {
                //先验证H5状态
                String status = headers.getHeader("X_CONTENT_STATUS");
                // A status header means the page is not loaded yet; handleStatus decides what
                // comes next.
                if (!TextUtils.isEmpty(status)) {
                    currentUrl = url.trim();
                    WebViewHelper.handleStatus(view, status);
                } else if (view != null) {
                    Map<String, String> headersMap = buildHeaders(view);
                    // Loads the untrimmed url through the header overload, which ProgressWebView
                    // does not override, so it does not pass through the prefetch routing again.
                    view.loadUrl(url, headersMap);
                }
            }
        };

        httpRequest.get(url, null, TAG, responseHandler);
    }

    @NonNull
    private static Map<String, String> buildHeaders(ProgressWebView view) {
        Map<String, String> headersMap = new HashMap<>();
        // Headers are added only once the view already shows a page; on a first load the map is
        // empty. With no stored token, the open id part is empty, giving ",8".
        if (!TextUtils.isEmpty(view.getUrl())) {
            headersMap.put("Referer", view.getUrl());
            headersMap.put("X-Sjb-Asid", CommonUtils.getDeviceId(AppContext.getContext()));
            headersMap.put("X-Sjb-Ocid", getOpenId(view.context) + ",8");
        }
        return headersMap;
    }

    /**
     * Called from ProgressWebView.destroy; clears the NEED_LOGIN retry tracking and cancels
     * pending prefetches, leaving currentUrl and loginPromptEnabled as they are.
     */
    public static void reset() {
        retryCount = 0;
        lastStatusUrl = "";
        if (httpRequest != null) {
            httpRequest.cancelRequests(TAG);
        }
    }

    public static String getOpenId(Context context) {
        // Loads the token twice; a missing token yields an empty string.
        return getAccessToken(context) == null ? "" : getAccessToken(context).mOpenId;
    }

    public static DorletixAccessToken getAccessToken(Context context) {
        return TokenStorage.loadToken(context);
    }

    /**
     * Appends a newline after each line read, so "a\nb" comes back as "a\nb\n"; on a read error
     * the text read so far is returned.
     */
    public static String readStream(InputStream is) {
        StringBuffer buffer = new StringBuffer();
        BufferedReader br = new BufferedReader(new InputStreamReader(is));
        String line = null;
        try {
            while ((line = br.readLine()) != null) {
                buffer.append(line + "\n");
            }
        } catch (IOException e) {
        }
        return buffer.toString();
    }

    private static void handleStatus(ProgressWebView view, String status) {
        if (status.equals("NEED_LOGIN")) {
            //同一个页面需求登录，尝试跳登录页，三次后不再尝试
            if (lastStatusUrl.equals(currentUrl)) {
                // Worked count: the first NEED_LOGIN for a URL sets retryCount to 0, and repeats
                // give 1 and 2, all below 3, so each tries to log in; the fourth gives 3 and loads
                // the page with headers anyway.
                retryCount++;
            } else {
                retryCount = 0;
            }

            if (retryCount < 3) {
                // A logged-in user only needs the cookie refreshed; otherwise a login may have to
                // be asked for.
                if (UserHelper.isLoggedIn(view.context)) {
                    startLoginFlow(view);
                } else {
                    loginIfNeededThenLoad(view);
                }
            } else {
                Map<String, String> headersMap = buildHeaders(view);
                view.loadUrl(currentUrl, headersMap);
            }

            lastStatusUrl = currentUrl;
        } else if (status.equals("NEED_PERMISSION")) {
            view.showFailView(R.string.need_permission_work_retry);
        } else if (status.equals("SERVER_ERROR")) {
            view.showFailView();
        }

        // Status values other than the three above only reach this log line.
        Log.d("hwr", "H5 X_CONTENT_STATUS: " + status);
    }

    public static void startLoginFlow(final ProgressWebView view) {
        // Turned off here so a later loginIfNeededThenLoad will not open the login screen.
        loginPromptEnabled = false;

        CookieUtils.fetchCookie(view.context, new CookieUtils.CookieCallback() {
            @Override
            public void onCookieReady() {
                // Both ready and empty cookie results reload through the view's routed loadUrl.
                view.loadUrl(currentUrl);
            }

            @Override
            public void onCookieEmpty() {
                view.loadUrl(currentUrl);
            }

            @Override
            public void onCookieError() {
                view.showFailView();
            }
        });
    }

    //如果H5支持pdf和图片打开
    public static boolean openFileIfSupported(Context context, String url) {
        // Substring checks on the lower-cased URL, so ".pdf" anywhere, including in a query,
        // counts; PDF is tested before images. Returns true when a viewer was started.
        String lc = url.toLowerCase();

        if (lc.contains(".pdf")) {
            final ArrayList<String> list = new ArrayList<>();
            list.add(url);
            VoucherPDFActivity.openVoucherUrls(context, list, 0);
            return true;
        } else if (lc.contains(".png") || lc.contains(".jpg") || lc.contains(".jpeg")) {
            VoucherImageWebActivity.openImageUrl(context, url);
            return true;
        }

        return false;
    }

    //本地没有登录态但有cookie时，走第三方登录
    public static void ensureLogin(Context context) {
        if (!TextUtils.isEmpty(CookieUtils.checkCookie()) && !UserHelper.isLoggedIn(context)) {
            ThirdPartyLogin.loginWithCallback(context);
        }
    }

    //如果本地没有登录态，访问H5也没有login cookie需要跳到登录页
    private static void loginIfNeededThenLoad(ProgressWebView view) {
        // With no login cookie, LoginActivity is opened for a result at most once, which needs
        // view.context to be an Activity.
        if (TextUtils.isEmpty(CookieUtils.checkCookie())) {
            if (loginPromptEnabled) {
                loginPromptEnabled = false;
                LoginActivity.startLoginForResult((Activity) view.context, REQUEST_CODE_LOGIN);
            }
        } else {
            // With a cookie present, starts the third-party login and then reloads the current
            // page.
            ThirdPartyLogin.loginWithCallback(view.context);
            view.loadUrl(currentUrl);
        }
    }
}
