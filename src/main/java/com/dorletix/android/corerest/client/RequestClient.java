/*
 * Maps every HttpRequester method onto a BaseClient send helper. Overloads without an explicit url
 * use the inherited baseUrl, which subclasses set from ApiPaths, for example ProdRequestClient
 * sets API_HOST and BetaRequestClient sets BETA_HOST. Overloads with a url pass it through
 * unchanged as the base.
 */
package com.dorletix.android.corerest.client;

import android.content.Context;

import com.dorletix.android.corerest.base.Header;
import com.dorletix.android.corerest.base.RequestParams;
import com.dorletix.android.corerest.base.ResponseHandler;

/**
 * [请求 接口]
 * 
 * 
 */
public abstract class RequestClient extends BaseClient implements HttpRequester {

    @Override
    public void get(Context cxt, String url, String path, String token, Header header, boolean clear,
            ResponseHandler responseHandler) {
        // The token argument fills the interface's query-string slot. sendQueryGet takes the
        // handler before the clear flag, the reverse of the order used here.
        sendQueryGet(cxt, url, path, token, header, responseHandler, clear);
    }

    @Override
    public void get(Context cxt, String path, RequestParams params, Header header, boolean clear,
            ResponseHandler responseHandler) {
        // The relative form resolves against baseUrl, which is the value a subclass constructor
        // assigned.
        sendGet(cxt, baseUrl, path, params, header, clear, responseHandler);
    }

    @Override
    public void get(Context cxt, String url, String path, RequestParams params, Header header, boolean clear,
            ResponseHandler responseHandler) {
        sendGet(cxt, url, path, params, header, clear, responseHandler);
    }

    @Override
    public void put(Context cxt, String url, String path, RequestParams params, Header header, boolean clear,
            ResponseHandler responseHandler) {
        // PUT goes through the generic sendRequest with RequestType.PUT, using the caller's url as
        // the base.
        sendRequest(cxt, RequestType.PUT, url, path, params, header, clear, responseHandler);
    }

    @Override
    public void post(Context cxt, String path, RequestParams params, Header header, boolean clear,
            ResponseHandler responseHandler) {
        sendPost(cxt, baseUrl, path, params, header, clear, responseHandler);
    }

    @Override
    public void patch(Context cxt, String url, String path, RequestParams params, Header header, boolean clear,
            ResponseHandler responseHandler) {
        sendPost(cxt, url, path, params, header, clear, responseHandler);
    }

    @Override
    public void request(Context cxt, RequestType type, String url, String path, RequestParams params, Header header,
            boolean clear, ResponseHandler responseHandler) {
        // Passes the caller's RequestType and explicit url straight through to sendRequest.
        sendRequest(cxt, type, url, path, params, header, clear, responseHandler);

    }

    @Override
    public void request(Context cxt, RequestType type, String path, RequestParams params, Header header, boolean clear,
            ResponseHandler responseHandler) {
        // Same as the overload above, but baseUrl takes the place of a caller-supplied url.
        sendRequest(cxt, type, baseUrl, path, params, header, clear, responseHandler);
    }

}
