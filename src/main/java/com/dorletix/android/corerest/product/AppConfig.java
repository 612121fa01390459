/*
 * Holds the client id, the client secret and the client_credentials grant type name as constants.
 */
package com.dorletix.android.corerest.product;

/**
 * Auth相关平台参数配置
 */
public final class AppConfig {
    public final static String CLIENT_ID = "YOUR_CLIENT_ID";
    public final static String CLIENT_SECRET = "YOUR_CLIENT_SECRET";
    public final static String CLIENT_CREDENTIALS = "client_credentials";
}
