/*
 * Declares three request kinds, GET, POST and a general one taking a RequestType, each in two
 * overloads: in AbstractBaseAPI and SimpleAPIClient the form without hostUrl uses API_SERVER_URL,
 * and the form with hostUrl uses that host instead. Only POST and the general form take a content
 * type, while every form takes useSsl and a handler.
 */
package com.dorletix.android.corerest.client;

import android.content.Context;

import com.dorletix.android.corerest.base.ResponseHandler;
import com.dorletix.android.corerest.base.RequestParams;

import com.dorletix.android.corerest.base.Header;

public interface IBaseAPI {
    void baseGetRequest(Context ctx, String paramsUrl, RequestParams params,
                        Header headers,boolean useSsl, ResponseHandler responseHandler);
    void baseGetRequest(Context ctx, String hostUrl, String paramsUrl, RequestParams params,
                        Header headers,boolean useSsl, ResponseHandler responseHandler);
    void basePostRequest(Context ctx, String paramsUrl, RequestParams params,
                         Header headers, String contentType,boolean useSsl,ResponseHandler responseHandler);

    void basePostRequest(Context ctx, String hostUrl, String paramsUrl, RequestParams params,
                         Header headers, String contentType,boolean useSsl,ResponseHandler responseHandler);
    /**
     * The two overloads differ only by the extra String hostUrl before paramsUrl, so the argument
     * count selects the default-host form.
     */
    void baseRequest(Context ctx, RequestType _requestType, String paramsUrl, RequestParams params,
                     Header headers,String contentType, boolean useSsl,ResponseHandler responseHandler);
    void baseRequest(Context ctx, RequestType _requestType, String hostUrl, String paramsUrl, RequestParams params,
                     Header headers,String contentType, boolean useSsl,ResponseHandler responseHandler);
}
