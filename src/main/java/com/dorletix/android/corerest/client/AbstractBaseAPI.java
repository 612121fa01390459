package com.dorletix.android.corerest.client;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public abstract class AbstractBaseAPI extends AbsBaseAPIClient implements IBaseAPI {


    @Override
    public void baseGetRequest(Context ctx, String paramsUrl, RequestParams params, Header[] headers, boolean useSsl, AsyncHttpResponseHandler responseHandler) {
        doGet(ctx, API_SERVER_URL, paramsUrl, params, headers, useSsl, responseHandler);

    }

    @Override
    public void baseGetRequest(Context ctx, String hostUrl, String paramsUrl, RequestParams params, Header[] headers, boolean useSsl, AsyncHttpResponseHandler responseHandler) {
        doGet(ctx,hostUrl,paramsUrl,params,headers,useSsl,responseHandler);
    }

    @Override
    public void basePostRequest(Context ctx, String paramsUrl, RequestParams params, Header[] headers, String contentType, boolean useSsl, AsyncHttpResponseHandler responseHandler) {
        doPost(ctx,API_SERVER_URL,paramsUrl,params,headers,contentType,useSsl,responseHandler);
    }

    @Override
    public void basePostRequest(Context ctx, String hostUrl, String paramsUrl, RequestParams params, Header[] headers, String contentType, boolean useSsl, AsyncHttpResponseHandler responseHandler) {
        doPost(ctx,hostUrl,paramsUrl,params,headers,contentType,useSsl,responseHandler);
    }

    @Override
    public void baseRequest(Context ctx, RequestType _requestType, String hostUrl, String paramsUrl, RequestParams params, Header[] headers, String contentType, boolean useSsl, AsyncHttpResponseHandler responseHandler) {
        doRequest(ctx,_requestType,hostUrl,paramsUrl,params,headers,contentType,useSsl,responseHandler);
    }

    @Override
    public void baseRequest(Context ctx, RequestType _requestType, String paramsUrl, RequestParams params, Header[] headers, String contentType, boolean useSsl, AsyncHttpResponseHandler responseHandler) {
        doRequest(ctx,_requestType,API_SERVER_URL,paramsUrl,params,headers,contentType,useSsl,responseHandler);
    }
}
