/*
 * Base callbacks for HttpClient requests: subclasses must handle success and failure, while start,
 * finish, progress and cancel are optional and do nothing here.
 */
package com.dorletix.android.corerest.base;

import okhttp3.Response;

/**
 * 抽象 HTTP 响应处理基类
 */
public abstract class ResponseHandler {
    public abstract void onSuccess(int statusCode, ResponseHeaders header, Response response);

    public abstract void onFailure(int statusCode, ResponseHeaders header, Response response, Throwable error);

    public void onStart() {
    }

    public void onFinish() {
    }

    public void onProgress(int currentSize, int totalSize) {}

    public void onCancel() {}

    /**
     * Reads the entire body into memory; a null body or a read error yields null.
     */
    protected byte[] getBytes(Response response) {
        byte[] responseBody = null;
        try {
            responseBody =  response.body().bytes();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseBody;
    }
}
