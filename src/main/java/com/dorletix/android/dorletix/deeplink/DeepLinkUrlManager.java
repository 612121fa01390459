/*
 * Requests an http URL from a deep link through the shared webview HTTP client and posts a
 * LinkParseResult holding either a native action extracted from the final URL or that URL itself.
 * Success and failure callbacks both end in sendLinkUrl.
 */
package com.dorletix.android.dorletix.deeplink;

import android.text.TextUtils;

import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.android.corerest.base.Header;
import com.dorletix.android.corerest.base.HttpClient;
import com.dorletix.android.corerest.base.RequestParams;
import com.dorletix.android.corerest.base.ResponseHeaders;
import com.dorletix.android.corerest.base.TextResponseHandler;
import com.dorletix.android.corerest.client.HttpSingleton;

import de.greenrobot.event.EventBus;

public enum DeepLinkUrlManager {
    INSTACE;


    /**
     * 请求 deep link 中携带的 http url, 并将最终的链接结果通过事件发送出去.
     *
     * @param url
     */
    public void parseUrl(final String url) {

        HttpClient httpClient = HttpSingleton.WEBVIEW_INSTANCE.get();
        // Retries are switched off on the shared client and switched back on in sendLinkUrl, so
        // the setting stays off for every user of that client until a callback runs.
        httpClient.setRetryOnConnectionFailure(false);
        httpClient.get(url, (Header) null, (RequestParams) null, new TextResponseHandler() {
            @Override
            public void onSuccess(int statusCode, ResponseHeaders headers, String responseBody) {
                sendLinkUrl(statusCode, headers, url);
            }

            @Override
            public void onFailure(int statusCode, ResponseHeaders headers, String rawData, Throwable error) {
                sendLinkUrl(statusCode, headers, url);
            }
        });

    }

    private void sendLinkUrl(int statusCode, ResponseHeaders headers, String url) {
        HttpClient httpClient = HttpSingleton.WEBVIEW_INSTANCE.get();
        httpClient.setRetryOnConnectionFailure(true);
        LinkParseResult pr = new LinkParseResult();

        //如果有跳转.就拿最后跳转
        if (statusCode == 302 || statusCode == 301)
            url = headers.getHeader("Location");

        // A 301 or 302 response replaces the requested URL with its Location header; if the result
        // is empty, no event is posted.
        if (!TextUtils.isEmpty(url)) {
            String nativeUrl = StringUtils.extractNativeAction(url);
            // valid is true only when a native action was extracted, and that action is then
            // posted instead of the URL.
            pr.valid = nativeUrl != null;
            pr.url = pr.valid ? nativeUrl : url;
            EventBus.getDefault().post(pr);
        }
    }
}
