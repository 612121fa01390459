/*
 * Thin holder around OkHttp Headers; getHeader returns null when no headers were given or the name
 * is absent.
 */
package com.dorletix.android.corerest.base;

import okhttp3.Headers;

/**
 * 基本响应 ResponseHeaders
 */
public class ResponseHeaders {
    Headers headers;

    public ResponseHeaders(Headers headers) {
        this.headers = headers;
    }

    public String getHeader(String name) {
        String header = null;
        if (null != headers) {
            header = headers.get(name);
        }
        return header;
    }

    /**
     * Headers.of rejects a null name or value, so every entry must be set to a non-null string.
     */
    public static Headers toHeaders(Header headers) {
        return Headers.of(headers);
    }

}
