/*
 * Returns the given OkHttp client as is, with nothing added.
 */
package com.dorletix.android.corerest;

import okhttp3.OkHttpClient;

public class HttpClients {

    public static OkHttpClient wrapClient(OkHttpClient client) {
        return client;
    }
}
