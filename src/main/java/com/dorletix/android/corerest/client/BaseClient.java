package com.dorletix.android.corerest.client;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.dorletix.android.corerest.base.Header;
import com.dorletix.android.corerest.base.HttpClient;
import com.dorletix.android.corerest.base.RequestParams;
import com.dorletix.android.corerest.base.ResponseHandler;
import com.dorletix.android.corerest.handler.BaseApiHandler;

/**
 * Sends requests through the shared {@link HttpSingleton#INSTANCE} client: the full url is
 * url + path, and every handler is wrapped in a {@link ForwardingCallback}. With clear set, calls
 * still pending for the same url are cancelled first (requests are tagged by url).
 */
public abstract class BaseClient {

    /**
     * Shared client for callers with no client of their own (ActivityReporter).
     */
    public static BaseClient instance = new BaseClient() {
    };

    protected String baseUrl;

    protected HttpClient http() {
        return HttpSingleton.INSTANCE.get();
    }

    private ResponseHandler prepare(String url, String path, Object params, boolean clear, ResponseHandler handler) {
        if (clear) {
            http().cancelRequests(url + path);
        }
        if (handler instanceof BaseApiHandler) {
            ((BaseApiHandler) handler).setUrl(url + path);
            ((BaseApiHandler) handler).setRequestUrl(path + (params == null ? "" : params.toString()));
        }
        return new ForwardingCallback(this, handler);
    }

    public void sendGet(Context context, String url, String path, RequestParams params, Header header,
                        boolean clear, ResponseHandler handler) {
        http().get(url + path, header, params, prepare(url, path, params, clear, handler));
    }

    public void sendPost(Context context, String url, String path, RequestParams params, Header header,
                         boolean clear, ResponseHandler handler) {
        http().post(context, url + path, header, params, prepare(url, path, params, clear, handler));
    }

    /**
     * GET and DELETE carry params in the query, POST and PUT as a form (PUT is sent as a POST).
     */
    public void sendRequest(Context context, RequestType type, String url, String path, RequestParams params,
                            Header header, boolean clear, ResponseHandler handler) {
        if (type == RequestType.GET) {
            sendGet(context, url, path, params, header, clear, handler);
        } else if (type == RequestType.DELETE) {
            http().delete(url + path, header, params, prepare(url, path, params, clear, handler));
        } else {
            sendPost(context, url, path, params, header, clear, handler);
        }
    }

    /**
     * query is a ready query string ("a=1&b=2"), appended after '?'.
     */
    public void sendQueryGet(Context context, String url, String path, String query, Header header,
                             ResponseHandler handler, boolean clear) {
        String full = TextUtils.isEmpty(query) ? url + path : url + path + "?" + query;
        http().get(full, header, (String) null, prepare(url, path, query, clear, handler));
    }

    /**
     * Binds the shared client to the activity just created; see {@link HttpClient#bindActivity}.
     */
    public void report(Activity activity, boolean enable) {
        http().bindActivity(activity, enable);
    }
}
