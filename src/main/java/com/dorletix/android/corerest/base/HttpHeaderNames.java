/*
 * Header name constants used as keys in HttpClient's default headers.
 */
package com.dorletix.android.corerest.base;

/**
 * 常用请求头
 */
public class HttpHeaderNames {

    public static final String USER_AGENT = "User-Agent";
    public static final String HOST = "Host";
}
