package com.dorletix.android.corerest.base;

import java.io.UnsupportedEncodingException;

import okhttp3.Response;

/**
 * 响应处理基类
 */
public abstract class TextResponseHandler extends ResponseHandler {

    private static final  String LOG_TAG = "TextHttpRH";

    /**
     * Returns null for null bytes or an unsupported charset name.
     */
    public static String getResponseString(byte[] stringBytes, String charset) {
        try {
            return stringBytes == null ? null : new String(stringBytes, charset);
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    @Override
    public void onSuccess(int statusCode, ResponseHeaders header, Response response) {
        // The body is decoded with getCharset() before the string callback runs.
        onSuccess(statusCode, header, getResponseString(getBytes(response), getCharset()));
    }

    @Override
    public void onFailure(int statusCode, ResponseHeaders header, Response response, Throwable error) {
        // For transport failures the response is null, so responseString arrives as null.
        onFailure(statusCode, header, getResponseString(getBytes(response), getCharset()), error);
    }

    /**
     * Override to decode with another charset; the name must be one the platform supports, or the
     * string is null.
     */
    public String getCharset() {
        return "UTF-8";
    }

    /**
     * Called when request succeeds
     *
     * @param statusCode http response status code
     * @param headers    response headers if any
     * @param response   string response of given charset
     */
    public abstract void onSuccess(int statusCode, ResponseHeaders headers, String response);

    /**
     * Called when request fails
     *
     * @param statusCode   http response status code
     * @param headers      response headers if any
     * @param responseString string response of given charset
     * @param throwable     throwable describing the way request failed
     */
    public abstract void onFailure(int statusCode, ResponseHeaders headers, String responseString, Throwable throwable);
}
