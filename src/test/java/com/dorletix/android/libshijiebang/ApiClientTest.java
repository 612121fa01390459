/*
 * Checks that ApiClient picks its host from the debug server flag at request time, using two local
 * HTTP servers as the production and beta hosts. setUp points the app's static application fields
 * at the test application and both host constants at the servers. Each test sets the flag, gets
 * the client, flips the flag and sends a request. It then waits for the handler's no-data success
 * before reading what each server received.
 */
package com.dorletix.android.libshijiebang;

import android.app.Application;
import android.os.Looper;

import com.dorletix.android.common.DebugPrefKeys;
import com.dorletix.android.common.utils.AppContext;
import com.dorletix.android.common.utils.AppPrefs;
import com.dorletix.android.corerest.CoreApp;
import com.dorletix.android.corerest.RestApp;
import com.dorletix.android.corerest.client.ApiPaths;
import com.dorletix.android.corerest.handler.BaseApiHandler;
import com.dorletix.android.libshijiebang.api.ApiClient;
import com.dorletix.android.ui.template.base.BaseApplication;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * ApiClient sends what its callers ask to the server the debug flag chooses.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ApiClientTest {

    private Application app;
    private LocalServer prod;
    private LocalServer beta;
    /**
     * Set by the handler's success callback and polled by await through done.
     */
    private final AtomicBoolean answered = new AtomicBoolean();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppContext.setApplication((BaseApplication) app);
        // Each static application field that the REST classes read is pointed at the same test
        // application.
        CoreApp.application = app;
        CoreApp.app = app;
        RestApp.app = app;
        prod = new LocalServer();
        beta = new LocalServer();
        // The servers bind to free ports, so their host URLs are known only after they start.
        ApiPaths.API_HOST = prod.baseUrl();
        ApiPaths.BETA_HOST = beta.baseUrl();
    }

    @After
    public void tearDown() {
        prod.stop();
        // Stopping both servers frees their ports for the next test.
        beta.stop();
    }

    private final BaseApiHandler handler = new BaseApiHandler() {
        @Override
        protected void onNoDataSuccess() {
            // Only this callback sets answered, so a request that ends any other way runs await
            // into its 10 s timeout.
            answered.set(true);
        }
    };

    private final Callable<Boolean> done = new Callable<Boolean>() {
        @Override
        public Boolean call() {
            return answered.get();
        }
    };

    @Test
    public void feedbackIsPostedWithItsTextAndPhoneToTheDebugServerWhenTheFlagIsOn() throws Exception {
        AppPrefs.getInstance().putBoolean2(DebugPrefKeys.serverFlagKey, false);
        ApiClient.getInstance();
        // The client is first obtained with the flag off and the flag is turned on afterwards. The
        // request must still reach beta, so the host is read when sending, not fixed when the
        // client is obtained.
        AppPrefs.getInstance().putBoolean2(DebugPrefKeys.serverFlagKey, true);

        ApiClient.getInstance().submitFeedback(app, "地图打不开", "13800000000", handler);
        LocalServer.await(done);

        assertEquals("POST", beta.method);
        assertEquals("/feedback/add/", beta.path);
        Map<String, String> form = beta.form();
        assertEquals("地图打不开", form.get("content"));
        // The phone number is sent in the field named email.
        assertEquals("13800000000", form.get("email"));
    }

    @Test
    public void withTheFlagOffTheSameClientTalksToTheProductionServer() throws Exception {
        AppPrefs.getInstance().putBoolean2(DebugPrefKeys.serverFlagKey, true);
        ApiClient.getInstance();
        AppPrefs.getInstance().putBoolean2(DebugPrefKeys.serverFlagKey, false);

        // With 1 as the type argument, the call posts to /register/nick/check/ with the value as
        // nick.
        ApiClient.getInstance().checkRegisterField(app, 1, "linxiao", handler);
        LocalServer.await(done);

        assertEquals("/register/nick/check/", prod.path);
        assertEquals("linxiao", prod.form().get("nick"));
        // beta.path stays null, showing nothing reached the beta server.
        assertEquals(null, beta.path);
    }

    /**
     * An HTTP server on 127.0.0.1 for the tests: it records the last request and answers the envelope
     * given to it.
     */
    public static class LocalServer implements HttpHandler {

        private final HttpServer server;
        public volatile String method;
        public volatile String path;
        public volatile String contentType;
        public volatile byte[] body;
        /**
         * The envelope sent back for every request: code 0 and an empty msg.
         */
        public volatile String answer = "{\"code\":0,\"msg\":\"\"}";

        public LocalServer() throws IOException {
            // Port 0 lets the system choose a free port; the second 0 asks for the default
            // backlog.
            server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
            // Every path goes to this handler, so any endpoint is recorded.
            server.createContext("/", this);
            server.start();
        }

        public String baseUrl() {
            return "http://127.0.0.1:" + server.getAddress().getPort();
        }

        public void stop() {
            server.stop(0);
        }

        @Override
        public void handle(HttpExchange ex) throws IOException {
            InputStream in = ex.getRequestBody();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            // read returns -1 at the end of the stream; the whole body is read before the request
            // is recorded and answered.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            method = ex.getRequestMethod();
            contentType = ex.getRequestHeaders().getFirst("Content-Type");
            body = out.toByteArray();
            path = ex.getRequestURI().getPath();
            byte[] reply = answer.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            if ("HEAD".equals(method)) { // the size of what a GET would answer, without a body
                ex.getResponseHeaders().add("Content-Length", String.valueOf(reply.length));
                // -1 tells the server that no body follows the headers.
                ex.sendResponseHeaders(200, -1);
                ex.close();
                return;
            }
            // Sending the exact length lets the client read the reply without chunked encoding.
            ex.sendResponseHeaders(200, reply.length);
            OutputStream os = ex.getResponseBody();
            os.write(reply);
            os.close();
        }

        /**
         * The url-encoded form fields of the last request.
         */
        public Map<String, String> form() throws IOException {
            Map<String, String> fields = new LinkedHashMap<>();
            // Each pair is split at its first =, so a value may itself contain =. A pair with no =
            // or with an empty name is dropped.
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            return fields;
        }

        /**
         * Runs the main looper (where answers are delivered) until done says true, at most 10 s.
         */
        public static void await(Callable<Boolean> done) throws Exception {
            // The 10 s deadline is checked after each idle, and the 10 ms sleep gives the server
            // thread time to answer between idles.
            long end = System.currentTimeMillis() + 10000;
            while (!done.call()) {
                shadowOf(Looper.getMainLooper()).idle();
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting for the answer");
                }
                Thread.sleep(10);
            }
        }
    }
}
