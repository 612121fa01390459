/*
 * Applies the same forwarding as AbstractBaseAPI to the four GET and POST overloads, with the
 * default-host forms using API_SERVER_URL. It leaves both baseRequest overloads unimplemented, so
 * it stays abstract and any concrete subclass must supply them.
 */
package com.dorletix.android.corerest.client;

import android.content.Context;

import com.dorletix.android.corerest.base.ResponseHandler;
import com.dorletix.android.corerest.base.RequestParams;

import com.dorletix.android.corerest.base.Header;

/**
 * API_SERVER_URL is not assigned in this class, so the no-host overloads use whatever value a
 * subclass assigns.
 */
public abstract class SimpleAPIClient extends AbsBaseAPIClient implements IBaseAPI {



    @Override
    public void baseGetRequest(Context ctx, String paramsUrl, RequestParams params, Header headers, boolean useSsl, ResponseHandler responseHandler) {
        doGet(ctx, API_SERVER_URL, paramsUrl, params, headers, useSsl, responseHandler);

    }

    @Override
    public void baseGetRequest(Context ctx, String hostUrl, String paramsUrl, RequestParams params, Header headers, boolean useSsl, ResponseHandler responseHandler) {
        doGet(ctx,hostUrl,paramsUrl,params,headers,useSsl,responseHandler);
    }

    @Override
    public void basePostRequest(Context ctx, String paramsUrl, RequestParams params, Header headers, String contentType, boolean useSsl, ResponseHandler responseHandler) {
        doPost(ctx,API_SERVER_URL,paramsUrl,params,headers,contentType,useSsl,responseHandler);
    }

    @Override
    public void basePostRequest(Context ctx, String hostUrl, String paramsUrl, RequestParams params, Header headers, String contentType, boolean useSsl, ResponseHandler responseHandler) {
        doPost(ctx,hostUrl,paramsUrl,params,headers,contentType,useSsl,responseHandler);
    }

}
