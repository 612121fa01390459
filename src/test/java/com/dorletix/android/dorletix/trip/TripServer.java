package com.dorletix.android.dorletix.trip;

import com.dorletix.android.corerest.StandInHost;
import com.dorletix.android.corerest.api.ApiHolder;
import com.dorletix.android.dorletix.ui.AppStandIn;
import com.dorletix.android.libshijiebang.api.ApiClient;
import com.dorletix.stubserver.ApiStubServer;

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
            server = ApiStubServer.start(0, StandInHost.dataDir());
        }
        return pointAt(server);
    }

    /** A server of its own for a test that changes the data (the next start() goes back to the shared one). */
    public static synchronized ApiStubServer startPrivate() throws Exception {
        return pointAt(ApiStubServer.start(0, StandInHost.dataDir()));
    }

    private static ApiStubServer pointAt(ApiStubServer server) {
        // as the application does at start: the REST calls check the token through this
        ApiHolder.authApi = ApiClient.getInstance();
        AppStandIn.signedOut();
        return StandInHost.pointAt(server);
    }
}
