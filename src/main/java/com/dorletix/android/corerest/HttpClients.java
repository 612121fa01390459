package com.dorletix.android.corerest;

import okhttp3.z;

public class HttpClients {

    /**
     * Returns the given client unchanged; no wrapping happens here.
     */
    public static z wrapClient(z client) {
        return client;
    }
}
