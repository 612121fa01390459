/*
 * Callback-style contract for GET and POST against a full URL, taking RequestParams and
 * ResponseHeaders-typed headers.
 */
package com.dorletix.android.corerest.client;

import com.dorletix.android.corerest.base.RequestParams;
import com.dorletix.android.corerest.base.ResponseHandler;
import com.dorletix.android.corerest.base.ResponseHeaders;

public interface ParamRequester {
    public void get(String url, RequestParams params, ResponseHeaders header, ResponseHandler callback);

    public void post(String url, RequestParams params, ResponseHeaders header, ResponseHandler callback);

}
