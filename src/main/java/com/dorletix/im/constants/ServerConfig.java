package com.dorletix.im.constants;

public class ServerConfig {
    public static final String DEFAULT_HOST = "chat.example";
    public static String host = DEFAULT_HOST;

    public static final String API_BASE_URL = "http://chat-api.example";

    public static int PORT = 8080;
    public static int TIMEOUT_SECONDS = 25;
    /**
     * Computed once at class load: 25 * 1000 = 25000. Changing TIMEOUT_SECONDS later does not
     * update this value.
     */
    public static int TIMEOUT_MILLIS = TIMEOUT_SECONDS * 1000;
    /**
     * 5 * 60 * 1000 = 300000 ms, five minutes.
     */
    public static int RETRY_INTERVAL_MILLIS = 5 * 60 * 1000;

    /**
     * The setting that points the IM engine at a server on this machine, read once by
     * IMConfig.init: the REST setting dorletix.api.host (e.g. -Ddorletix.api.host=
     * http://127.0.0.1:8080) gives the IM server its host and the next port (8081). The system
     * property dorletix.im.server ("host:port", e.g. 127.0.0.1:9090) names the IM server on its
     * own and wins. When either is given, the HTTP fallback goes to http://host:(port + 1) and
     * DnsResolver asks no public resolver.
     */
    public static final String SERVER_PROPERTY = "dorletix.im.server";
    public static final String API_HOST_PROPERTY = "dorletix.api.host";
    public static boolean LOCAL_SERVER = false;
    private static String localApiBaseUrl;

    /**
     * Applies the setting (see SERVER_PROPERTY); without it nothing changes.
     */
    public static void init() {
        String server = System.getProperty(SERVER_PROPERTY);
        String apiHost = System.getProperty(API_HOST_PROPERTY);
        if (server != null && server.length() > 0) {
            int colon = server.lastIndexOf(':');
            if (colon > 0) {
                PORT = Integer.parseInt(server.substring(colon + 1).trim());
                server = server.substring(0, colon);
            }
            host = server.trim();
        } else if (apiHost != null && apiHost.length() > 0) {
            java.net.URI uri = java.net.URI.create(apiHost);
            host = uri.getHost() != null ? uri.getHost() : apiHost;
            if (uri.getPort() > 0) {
                PORT = uri.getPort() + 1;
            }
        } else {
            return;
        }
        LOCAL_SERVER = true;
        localApiBaseUrl = "http://" + host + ":" + (PORT + 1);
    }

    public static String getHost() {
        return host;
    }

    public static void setHost(String newHost) {
        host = newHost;
    }

    public static void resetHost() {
        if (!LOCAL_SERVER) {
            host = DEFAULT_HOST;
        }
    }

    public static String getApiBaseUrl() {
        if (LOCAL_SERVER) {
            return localApiBaseUrl;
        }
        return API_BASE_URL;
    }
}
