package com.dorletix.android.dorletix.trip;

import com.dorletix.android.corerest.api.ApiHolder;
import com.dorletix.android.corerest.api.BaseApi;
import com.dorletix.android.corerest.client.ApiPaths;
import com.dorletix.android.corerest.client.ProdRequestClient;
import com.dorletix.android.libshijiebang.api.ApiClient;
import com.dorletix.stubserver.ApiStubServer;

import java.io.File;

/**
 * Test helper: starts the stand-in API server (stubs/server) and points the REST client at it,
 * whatever host the build set (the pom points tests at 127.0.0.1:9).
 * One server per test sandbox.
 */
public final class TripServer {

    private static ApiStubServer server;

    private TripServer() {
    }

    public static synchronized ApiStubServer start() throws Exception {
        if (server == null) {
            server = ApiStubServer.start(0, dataDir());
        }
        return pointAt(server);
    }

    /** A server of its own for a test that changes the data (the next start() goes back to the shared one). */
    public static synchronized ApiStubServer startPrivate() throws Exception {
        return pointAt(ApiStubServer.start(0, dataDir()));
    }

    private static File dataDir() {
        File dir = new File(System.getProperty("user.dir")).getAbsoluteFile();
        while (dir != null && !new File(dir, "stubs/server/data").isDirectory()) {
            dir = dir.getParentFile();
        }
        return new File(dir, "stubs/server/data");
    }

    private static ApiStubServer pointAt(ApiStubServer server) {
        ApiPaths.API_HOST = server.baseUrl();
        // as the application does at start: the REST calls check the token through this
        ApiHolder.authApi = ApiClient.getInstance();
        BaseApi.client = new ProdRequestClient();
        return server;
    }
}
