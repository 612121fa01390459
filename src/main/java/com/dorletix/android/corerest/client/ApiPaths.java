/*
 * Holds the relative endpoint paths and base host URLs that request clients join into full request
 * URLs. Two path forms coexist: bare segments such as "token" or "token/v2" with no slashes, and
 * slash-wrapped paths such as "/user/bind/", so a new constant should follow the form its
 * neighbours use. The three hosts API_HOST, BETA_HOST and UPLOAD_HOST are left non-final so the
 * static initializer at the end can replace them. Clients copy a host when they are constructed,
 * for example ProdRequestClient copies API_HOST into baseUrl, so reassigning a host later does not
 * change clients that already exist.
 */
package com.dorletix.android.corerest.client;

/**
 * Paths for API Endpoints
 */
public final class ApiPaths {
    /**
     * The private constructor blocks instantiation, since every member here is static.
     */
    private ApiPaths() {
    }

    /**
     * This field is not final, so any code can reassign it at runtime, unlike the final path
     * constants around it.
     */
    public static String PY_PLOGIN = "/py/is/plogin/";

    /* Platform */
    public static final String PLATFORM = "android";

    /* OAuth */
    public static final String OAUTH = "oauth";

    /* Tokens */
    public static final String TOKEN = "token";
    /**
     * Versioned segments are written as nested path segments with no leading slash, the same form
     * as TOKEN.
     */
    public static final String TOKEN_V2 = "token/v2";
    public static final String CLIENT_LOGIN_V2 = "client_login/v2";
    public static final String VCODE_LOGIN = "vcode_login";

    /* Web Host */
    public static final String WEB_HOST = "http://www.tripco.example";

    /* User */

    public static final String SETTING_MOBILE = "/setting/mobile/";

    public static final String MESSAGE_ASSIST = "/message/assist/";

    public static final String TICKET_LOGIN = "ticket_login";
    public static final String ME = "me";
    public static final String USER = "user";
    public static final String INFO = "info";
    public static final String SELF = "self";
    public static final String LOGOUT = "logout";
    public static final String REGISTER_NICK_CHECK = "/register/nick/check/";
    public static final String REGISTER_MOBILE_CHECK = "/register/mobile/check/";
    public static final String REGISTER_VCODE_SEND = "/register/vcode/send/";
    public static final String REGISTER_CREATE = "/register/create/";
    public static final String USER_TICKET = "/user/ticket/";
    public static final String USER_BIND = "/user/bind/";
    // noti
    public static final String NOTIFY_INSTALLATION_ADD = "/notify/installation/add/";

    public static final String IM_BUSINESS_INFO = "/py/is/im/business/info/";
    public static final String IM_PREREPLY = "/py/is/im/prereply/";
    public static final String USER_TOUR = "/user/tour/";
    public static final String USER_TOUR_ALT = "/user/tour/";

    /**
     * 获取当前进行中的订单
     */
    public static final String UNFINISHED_ORDER = "/trip/unfinishedOrder/";

    public static final String CONFIG_TUPLE_VALUE = "/config/tuple_value/";

    /**
     * 上传服务地址
     */
    public static String UPLOAD_HOST = "https://mupload.tripco.example";

    public static final String LOG_ERRORS = "/log/errors/";

    public static final String LOG_IM = "/log/im/";

    public static final String ROUTE_ROUTES = "/route/routes/";

    public static final String UPLOAD_FILE = "/upload/file";

    public static final String IMAGE_UPLOAD_V2 = "/image/upload/v2/";

    public static final String STAT_ACTION = "/stat/action/";

    public static final String IM_CHAT_INFO = "/im/chat/info/";
    public static final String IM_CHAT_UPDATE = "/im/chat/update/";

    public static final String ROUTE_CHAT_ID = "/route/chatid/";

    public static final String FOOD_DICT = "/prop/food/dict/";

    public static String BETA_HOST = "http://ms.beta.tripco.example";
    public static String API_HOST = "https://ms.tripco.example";

    /**
     * The one setting that points the app at a server on this machine: the system property
     * dorletix.api.host (e.g. -Ddorletix.api.host=http://127.0.0.1:8080), read once when this
     * class loads, before any client copies a host. When set it replaces API_HOST, BETA_HOST and
     * UPLOAD_HOST (and DorletixApiConfig.API_MS_SERVER_URL), and OkHttpDns asks no public
     * resolver. Unset, nothing changes.
     */
    public static final String HOST_PROPERTY = "dorletix.api.host";
    /**
     * True only when the property is present and has at least one character. Being final, it is
     * assigned exactly once, in the static block below.
     */
    public static final boolean LOCAL_SERVER;

    static {
        // System.getProperty returns null when the property is not defined, which the next line
        // handles.
        String host = System.getProperty(HOST_PROPERTY);
        // A property that is defined but has zero length counts as unset, so the hosts keep their
        // built-in values.
        LOCAL_SERVER = host != null && host.length() > 0;
        if (LOCAL_SERVER) {
            // The property value replaces all three host fields, while WEB_HOST keeps its value
            // because it is final and never reassigned here.
            API_HOST = host;
            BETA_HOST = host;
            UPLOAD_HOST = host;
        }
    }
}
