/*
 * Abstract adapter that maps four HttpRequester verbs onto BaseClient send helpers. get and post
 * build the URL from the inherited baseUrl, while put and patch use the absolute URL the caller
 * passes. Because the class is abstract, the remaining HttpRequester overloads (request and the
 * other get forms) are left to subclasses.
 */
package com.dorletix.android.corerest.client;

import android.content.Context;

import com.dorletix.android.corerest.base.Header;
import com.dorletix.android.corerest.base.RequestParams;
import com.dorletix.android.corerest.base.ResponseHandler;

/**
 * [请求 接口]
 */
public abstract class FieldRequestClient extends BaseClient implements HttpRequester {

    @Override
    public void get(Context cxt, String relativeUrl, RequestParams params, Header header, boolean clear,
            ResponseHandler responseHandler) {
        // baseUrl is the BaseClient field that a subclass sets, so the relative URL is resolved
        // against it.
        sendGet(cxt, baseUrl, relativeUrl, params, header, clear, responseHandler);
    }

    @Override
    public void put(Context cxt, String absoluteUrl, String relativeUrl, RequestParams params, Header header,
            boolean clear, ResponseHandler responseHandler) {
        // PUT has no dedicated helper, so it goes through the generic sendRequest with
        // RequestType.PUT.
        sendRequest(cxt, RequestType.PUT, absoluteUrl, relativeUrl, params, header, clear, responseHandler);
    }

    @Override
    public void post(Context cxt, String relativeUrl, RequestParams params, Header header, boolean clear,
            ResponseHandler responseHandler) {
        sendPost(cxt, baseUrl, relativeUrl, params, header, clear, responseHandler);
    }

    @Override
    public void patch(Context cxt, String absoluteUrl, String relativeUrl, RequestParams params, Header header,
            boolean clear, ResponseHandler responseHandler) {
        sendPost(cxt, absoluteUrl, relativeUrl, params, header, clear, responseHandler);
    }

}
