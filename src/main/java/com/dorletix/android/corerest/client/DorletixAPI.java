package com.dorletix.android.corerest.client;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public interface DorletixAPI {
    void baseGetRequest(String paramsUrl, RequestParams params,
                        Header[] headers, AsyncHttpResponseHandler responseHandler);

    void basePostRequest(String paramsUrl, RequestParams params,
                         Header[] headers, AsyncHttpResponseHandler responseHandler);
}
