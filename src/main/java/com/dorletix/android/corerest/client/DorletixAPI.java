/*
 * A request contract with no Context, useSsl or host parameter: callers give only a path, params,
 * headers and handler, for GET or POST.
 */
package com.dorletix.android.corerest.client;

import com.dorletix.android.corerest.base.ResponseHandler;
import com.dorletix.android.corerest.base.RequestParams;

import com.dorletix.android.corerest.base.Header;

public interface DorletixAPI {
    void baseGetRequest(String paramsUrl, RequestParams params,
                        Header headers, ResponseHandler responseHandler);

    void basePostRequest(String paramsUrl, RequestParams params,
                         Header headers, ResponseHandler responseHandler);
}
