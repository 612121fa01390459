package com.dorletix.android.corerest;

import com.dorletix.android.corerest.api.BaseApi;
import com.dorletix.android.corerest.client.ApiPaths;
import com.dorletix.android.corerest.client.DorletixApiConfig;
import com.dorletix.android.corerest.client.DorletixApiImpl;
import com.dorletix.android.corerest.client.ProdRequestClient;
import com.dorletix.android.corerest.service.BaseApiService;
import com.dorletix.stubserver.ApiStubServer;

import java.io.File;

/**
 * Test helper: points both REST stacks at a stand-in API server (stubs/server), as the host setting
 * (-Ddorletix.api.host) does when the app starts; the tests of a run share one JVM, so ApiPaths may have read the
 * setting of an earlier test already.
 */
public final class StandInHost {

    private StandInHost() {
    }

    public static ApiStubServer pointAt(ApiStubServer server) {
        System.setProperty(ApiPaths.HOST_PROPERTY, server.baseUrl());
        ApiPaths.API_HOST = server.baseUrl();
        ApiPaths.UPLOAD_HOST = server.baseUrl();
        BaseApi.client = new ProdRequestClient();
        DorletixApiConfig.API_MS_SERVER_URL = server.baseUrl();
        BaseApiService.sAPI = new DorletixApiImpl();
        return server;
    }

    /** The stand-in's data folder, looked for from the working directory up. */
    public static File dataDir() {
        File dir = new File(System.getProperty("user.dir")).getAbsoluteFile();
        while (dir != null && !new File(dir, "stubs/server/data").isDirectory()) {
            dir = dir.getParentFile();
        }
        return new File(dir, "stubs/server/data");
    }
}
