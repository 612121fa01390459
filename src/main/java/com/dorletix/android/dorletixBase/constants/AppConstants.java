/*
 * Holds constants shared across the app: a default limit, string keys for passed data and saved
 * flags, request codes, and names of bundled files.
 */
package com.dorletix.android.dorletixBase.constants;

public class AppConstants {

    public static final int DEFAULT_LIMIT = 20;

    public static final String BEAN_KEY = "bean";
    // 快速消息列表 key
    public static final String QUICK_MESSAGE_LIST_KEY = "qMessageList";
    // 快速消息内容 key
    public static final String QUICK_MESSAGE_CONTENT_KEY = "quickMessageContent";
    // 获取快速消息的时间 key
    public static final String LAST_QUICK_MESSAGE_TIME_KEY = "lastGetQuickMessageTime";

    /**
     * 护照数据保存 key
     */
    public final static String PASSPORT_DATA_OK_KEY = "passportDataOk";
    // 识别引擎文件名
    public static final String MRZ_TRAINEDDATA_FILE = "mrz.traineddata";
    // 已经打开过扫描
    public static final String HAS_OPEN_SCAN_KEY = "hasOpenScan";

    /**
     * These request codes must stay distinct from each other and from any other codes the same
     * caller uses.
     */
    public static final int REQUEST_CODE_ONE = 1001;
    public static final int REQUEST_CODE_TWO = 1002;
    public static final int REQUEST_CODE_THREE= 1003;

    public static final String CITY_CODE_FILE = "citycode.json";//城市码表
    public static final String COUNTRY_CODE_FILE = "countrycode.json";//国家码表

    //在旅程中
    public static final String IN_TRIP_KEY = "inTrip";
    //已经进入
    public static final String HAS_ENTERED_KEY = "hasEntered";

    //上次通知时间
    public static final String LAST_NOTIFICATION_TIME_KEY = "lastNotificationTime";

    /**
     * Each of these three keys is a string equal to its constant name without the _KEY suffix, in
     * title case.
     */
    public static final String SHOPPING_GUIDE_KEY = "ShoppingGuide";
    public static final String SUPER_KEY = "Super";
    public static final String POWER_KEY = "Power";
}
