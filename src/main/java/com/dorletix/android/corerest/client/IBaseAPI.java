package com.dorletix.android.corerest.client;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public interface IBaseAPI {
    void baseGetRequest(Context ctx, String paramsUrl, RequestParams params,
                        Header[] headers,boolean useSsl, AsyncHttpResponseHandler responseHandler);
    void baseGetRequest(Context ctx, String hostUrl, String paramsUrl, RequestParams params,
                        Header[] headers,boolean useSsl, AsyncHttpResponseHandler responseHandler);
    void basePostRequest(Context ctx, String paramsUrl, RequestParams params,
                         Header[] headers, String contentType,boolean useSsl,AsyncHttpResponseHandler responseHandler);

    void basePostRequest(Context ctx, String hostUrl, String paramsUrl, RequestParams params,
                         Header[] headers, String contentType,boolean useSsl,AsyncHttpResponseHandler responseHandler);
    void baseRequest(Context ctx, RequestType _requestType, String paramsUrl, RequestParams params,
                     Header[] headers,String contentType, boolean useSsl,AsyncHttpResponseHandler responseHandler);
    void baseRequest(Context ctx, RequestType _requestType, String hostUrl, String paramsUrl, RequestParams params,
                     Header[] headers,String contentType, boolean useSsl,AsyncHttpResponseHandler responseHandler);
}
