/*
 * Runs the RequestClient constructor and then points baseUrl at ApiPaths.BETA_HOST.
 */
package com.dorletix.android.corerest.client;

public class BetaRequestClient extends RequestClient {

    public BetaRequestClient() {
        super();
        baseUrl = ApiPaths.BETA_HOST;
    }
}
