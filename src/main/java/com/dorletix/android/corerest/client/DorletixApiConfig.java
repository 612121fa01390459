/*
 * Constants for the API hosts, the path fragments clients append to a host, and the device type
 * string; the private constructor blocks instantiation.
 */
package com.dorletix.android.corerest.client;

public final class DorletixApiConfig {

    // API Server URL
    public static final String API_SERVER_URL = "http://www.travel.example";

    /**
     * Left non-final so the static block can swap in ApiPaths.API_HOST when ApiPaths.LOCAL_SERVER
     * is true; that runs at class initialization, before DorletixApiImpl reads the value.
     */
    public static String API_MS_SERVER_URL = "http://ms.travel.example";

    static {
        // The stand-in server setting, see ApiPaths.HOST_PROPERTY.
        if (ApiPaths.LOCAL_SERVER) {
            API_MS_SERVER_URL = ApiPaths.API_HOST;
        }
    }



    public static final String API_USER = "user";
    public static final String API_TOKEN = "token";

    public static final String API_ME = "me";
    public static final String API_OAUTH = "oauth";
    public static final String API_LOGOUT = "logout";

    public static final String API_USER_SELF = "self";
    public static final String API_USER_INFO = "info";

    /**
     * Slash-led paths suit the hosts above, which end without one, since request joins host and
     * path exactly as given.
     */
    public static final String API_Fresh_ZTicket = "/user/ticket/";

    // register create account
    public static final String API_REG_CheckPhono = "/register/mobile/check/";
    public static final String API_REG_SendCode = "/register/vcode/send/";
    public static final String API_REG_CheckNick = "/register/nick/check/";
    public static final String API_REG_CreateNew = "/register/create/";

    public static final String NOTIFY_ADD_DEVICE = "/notify/installation/add/";

    public static final String DeviceType = "android";

    private DorletixApiConfig(){}
}
