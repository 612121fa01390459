/*
 * Runs the RequestClient constructor and then points baseUrl at ApiPaths.API_HOST.
 */
package com.dorletix.android.corerest.client;

public class ProdRequestClient extends RequestClient {

    public ProdRequestClient() {
        super();
        baseUrl = ApiPaths.API_HOST;
    }
}
