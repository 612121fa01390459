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

    public static String getHost() {
        return host;
    }

    public static void setHost(String newHost) {
        host = newHost;
    }

    public static void resetHost() {
        host = DEFAULT_HOST;
    }

    public static String getApiBaseUrl() {
        return API_BASE_URL;
    }
}
