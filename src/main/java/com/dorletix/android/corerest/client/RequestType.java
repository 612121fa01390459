package com.dorletix.android.corerest.client;

/**
 * HTTP method of a request.
 */
public enum RequestType {
    GET, POST, DELETE, PUT
}
