package com.dorletix.android.dorletix.ui;

import android.os.Looper;

import com.dorletix.android.corerest.api.BaseApi;
import com.dorletix.android.corerest.auth.TokenManager;
import com.dorletix.android.corerest.client.ApiPaths;
import com.dorletix.android.corerest.client.ProdRequestClient;
import com.dorletix.android.corerest.pojo.UserInfo;
import com.dorletix.stubserver.ApiStubServer;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper of the app screens' tests: one stand-in API server (stubs/server) per test JVM, the
 * REST client pointed at it and no one signed in; waitFor idles the main looper until the screen
 * shows an answer.
 */
public final class AppStandIn {

    private static ApiStubServer server;

    private AppStandIn() {
    }

    public static synchronized ApiStubServer ensure() throws Exception {
        if (server == null) {
            File dir = new File(System.getProperty("user.dir")).getAbsoluteFile();
            while (dir != null && !new File(dir, "stubs/server/data").isDirectory()) {
                dir = dir.getParentFile();
            }
            server = ApiStubServer.start(0, new File(dir, "stubs/server/data"));
        }
        System.setProperty(ApiPaths.HOST_PROPERTY, server.baseUrl());
        ApiPaths.API_HOST = server.baseUrl();
        ApiPaths.UPLOAD_HOST = server.baseUrl();
        BaseApi.client = new ProdRequestClient();
        // each test starts signed out: a token or user left by an earlier test (of another
        // server) is not this server's
        TokenManager.getInstance().clearToken();
        UserInfo.clear();
        return server;
    }

    public static void waitFor(String what, Callable<Boolean> shown) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!shown.call()) {
            if (System.currentTimeMillis() > end) {
                fail("not shown: " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
