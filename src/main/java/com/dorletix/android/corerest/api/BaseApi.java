/*
 * Base for every request API, forwarding each call to one static HttpRequester and choosing the
 * HTTP verb by method. The direct senders go straight out. get, post and delete first run
 * AuthChecker.ensureLogin and issue the request only from its success callback. client must be
 * assigned before any call, which AuthApi's constructor does.
 */
package com.dorletix.android.corerest.api;

import android.content.Context;

import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.corerest.auth.AuthChecker;
import com.dorletix.android.corerest.base.Header;
import com.dorletix.android.corerest.base.RequestParams;
import com.dorletix.android.corerest.base.ResponseHandler;
import com.dorletix.android.corerest.client.HttpRequester;
import com.dorletix.android.corerest.client.RequestType;

/**
 * 各个请求api最顶层的基类.
 */
public abstract class BaseApi {
    /**
     * Shared by all subclasses; null until an AuthApi is constructed.
     */
    public static HttpRequester client;

    /**
     * Plain GET; every direct sender passes false for the client's boolean flag.
     */
    public void send(Context context, String path, RequestParams params, Header header, ResponseHandler handler) {
        client.get(context, path, params, header, false, handler);
    }

    /**
     * The POST counterpart of send, with no login check.
     */
    public void sendForced(Context context, String path, RequestParams params, Header header, ResponseHandler handler) {
        client.post(context, path, params, header, false, handler);
    }

    public void sendWithTwoKeys(Context c, String format, String arg, String val, Header h, ResponseHandler hr) {
        client.get(c, format, arg, val, h, false, hr);
    }

    public void sendWithSuffix(Context c, String path, String suffix, RequestParams rp, Header h, ResponseHandler hr) {
        client.get(c, path, suffix, rp, h, false, hr);
    }

    public void sendWithParams(Context c, String path, RequestParams rp, ResponseHandler hr) {
        send(c, path, rp, null, hr);
    }

    /**
     * The request is issued only inside the login check's success callback, so nothing is sent
     * until AuthChecker reports back.
     */
    public void sendChecked(Context context, final RequestType type, final String url, final RequestParams params, final Header header, final ResponseHandler handler) {
        AuthChecker.getInstance().ensureLogin(context, new AuthChecker.TokenCallback() {
            @Override
            public void onSuccess() {
                Logger2.debug(url + "  onCheckSuccess  ");
                client.request(context, type, url, params, header, false, handler);
            }

            @Override
            public void onError(Throwable e, String content) {
                Logger2.error(url + "  onCheckError  " + content);
                // On a failed check the request is never sent; the handler gets INVALID_CODE, two
                // null arguments and the check's error.
                handler.onFailure(INVALID_CODE, null, null, e);
            }
        });
    }

    public void sendForcedWithSuffix(Context c, String path, String suffix, RequestParams rp, Header header, ResponseHandler hr) {
        client.put(c, path, suffix, rp, header, false, hr);
    }

    public void dispatch(Context c, String path, String id, RequestParams p, Header h, boolean b, ResponseHandler hr) {
        // Maps to PATCH on the client, and unlike the other senders it passes the caller's flag
        // through.
        client.patch(c, path, id, p, h, b, hr);
    }

    public void get(Context c, String path, RequestParams rp, Header h, ResponseHandler hr) {
        sendChecked(c, RequestType.GET, path, rp, h, hr);
    }

    public void post(Context c, String path, RequestParams rp, Header h, ResponseHandler hr) {
        sendChecked(c, RequestType.POST, path, rp, h, hr);
    }

    public void delete(Context c, String path, RequestParams rp, Header h, ResponseHandler hr) {
        sendChecked(c, RequestType.DELETE, path, rp, h, hr);
    }

    /**
     * null params and a null header are handed to the client unchanged.
     */
    public void getWithoutParams(Context c, String path, ResponseHandler hr) {
        send(c, path, null, null, hr);
    }

    public void sendForcedWithoutParams(Context c, String path, ResponseHandler hr) {
        sendForced(c, path, null, null, hr);
    }

    public String formatUrl(String pathPrefix, String path) {
        // Wraps both parts in slashes, so oauth and token/v2 give /oauth/token/v2/.
        return String.format(API_FORMAT, pathPrefix, path);
    }

    private static final String API_FORMAT = "/%s/%s/";
    /**
     * Failure code handed to handlers when the login check in sendChecked fails.
     */
    public static final int INVALID_CODE = -1;
}
