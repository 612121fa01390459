package com.dorletix.android.dorletix.trip;

import com.dorletix.stubserver.ApiStubServer;

import java.io.File;

/**
 * Test helper: points the app at the stand-in API server (stubs/server) before any client reads
 * the host. One server per test JVM; a host already set (by another suite) is kept.
 */
public final class TripStandIn {

    private static ApiStubServer server;

    private TripStandIn() {
    }

    public static synchronized void ensure() throws Exception {
        if (System.getProperty("dorletix.api.host") != null) {
            return;
        }
        File dir = new File(System.getProperty("user.dir")).getAbsoluteFile();
        while (dir != null && !new File(dir, "stubs/server/data").isDirectory()) {
            dir = dir.getParentFile();
        }
        server = ApiStubServer.start(0, new File(dir, "stubs/server/data"));
        System.setProperty("dorletix.api.host", server.baseUrl());
    }
}
