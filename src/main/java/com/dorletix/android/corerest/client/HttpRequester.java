/*
 * Contract for issuing HTTP requests by verb. Overloads that take only a relative URL resolve it
 * against the implementation's own base URL. Overloads that also take an absolute URL use that URL
 * as the base instead. Every method passes a Header, a clear flag and a ResponseHandler through to
 * the implementation.
 */
package com.dorletix.android.corerest.client;

import android.content.Context;

import com.dorletix.android.corerest.base.Header;
import com.dorletix.android.corerest.base.RequestParams;
import com.dorletix.android.corerest.base.ResponseHandler;

/**
 * prepare for {@link BaseClient}
 */
public interface HttpRequester {


    /**
     * Generic form: the RequestType chooses the verb, and the path is resolved against the
     * implementation's default base URL.
     */
    public void request(Context cxt, RequestType type, String relativeUrl, RequestParams params, Header header,
            boolean clear, ResponseHandler responseHandler);

    public void get(Context cxt, String relativeUrl, RequestParams params, Header header, boolean clear,
            ResponseHandler responseHandler);

    public void get(Context cxt, String absoluteUrl, String relativeUrl, RequestParams params, Header header,
            boolean clear, ResponseHandler responseHandler);

    /**
     * The query arrives as a ready-made string instead of RequestParams. RequestClient routes this
     * form to sendQueryGet.
     */
    public void get(Context cxt, String absoluteUrl, String relativeUrl, String query, Header header, boolean clear,
            ResponseHandler responseHandler);

    /**
     * Same as the generic request above, except the caller chooses the base URL instead of relying
     * on the client's default.
     */
    public void request(Context cxt, RequestType type, String absoluteUrl, String relativeUrl, RequestParams params,
            Header header, boolean clear, ResponseHandler responseHandler);

    public void post(Context cxt, String relativeUrl, RequestParams params, Header header, boolean clear,
            ResponseHandler responseHandler);

    /**
     * Both put and patch exist only in forms that take an explicit absolute URL.
     */
    public void put(Context cxt, String absoluteUrl, String relativeUrl, RequestParams params, Header header,
            boolean clear, ResponseHandler responseHandler);

    public void patch(Context cxt, String absoluteUrl, String relativeUrl, RequestParams params, Header header,
            boolean clear, ResponseHandler responseHandler);

}
