/*
 * Holds the app's request endpoints as string constants, with no methods or state of its own. Most
 * values are relative paths with no scheme or host, each beginning and ending with a slash. A few
 * are built by concatenating a shared prefix, and the rest are absolute http or https URLs on
 * other hosts. Fields declared static final with literal or concatenated-literal values are
 * compile-time constants, so Java copies them into the classes that use them, and changing one
 * means recompiling those callers. The fields declared without final are ordinary static variables
 * that are read at run time.
 */
package com.dorletix.android.libshijiebang.api;

/**
 * Every member is static, so the fields are read through the class name and no instance is needed.
 */
public class ApiUrls {

    /**
     * A relative path with no scheme or host, unlike the *_URL constants further down, which name
     * complete addresses.
     */
    public static final String SETTING_APP_VERSION_PATH = "/setting/appversion/";
    public static final String REGISTER_MOBILE_CHECK_PATH = "/register/mobile/check/";
    public static final String REGISTER_NICK_CHECK_PATH = "/register/nick/check/";
    public static final String REGISTER_VCODE_SEND_PATH = "/register/vcode/send/";
    public static final String REGISTER_VCODE_VALIDATE_PATH = "/register/vcode/validate/";
    public static final String REGISTER_CREATE_PATH = "/register/create/";
    public static final String TRIP_PRIVATE_COUNT_V2_PATH = "/trip/private/count/v2/";
    public static final String USER_INFO_V2_PATH = "/user/info/v2/";
    public static final String PROM_PROTO2_PATH = "/prom/proto2/";
    public static final String BLOG_LIST_PATH = "/blog/list/";
    public static final String BLOG_PRIVATE_LIST_PATH = "/blog/private/list/";
    public static final String QUESTION_LIST_PATH = "/question/list/";
    public static final String QUESTION_ASK_PATH = "/question/ask/";
    public static final String QUESTION_ANSWER_PATH = "/question/answer/";
    public static final String QUESTION_PRIVATE_LIST_PATH = "/question/private/list/";
    public static final String SUPER_LOCATION_GUIDE_PATH = "/super/location/guide/";
    public static final String PLACE_LOCATIONS_SEARCH_PATH = "/place/locations/search/";
    public static final String SUPER_COUNTRIES_V2_PATH = "/super/countries/v2/";
    public static final String SUPER_SEARCH_PATH = "/super/search/";
    /**
     * SUPER_META_PATH and the /v2/ constant on the next line are distinct server paths, not
     * aliases of each other.
     */
    public static final String SUPER_META_PATH = "/super/meta/";
    public static final String SUPER_META_V2_PATH = "/super/meta/v2/";
    public static final String SUPER_SORT_CONDITIONS_PATH = "/super/sortconditions/";
    public static final String CODE_138 = "138";
    public static final String CODE_140 = "140";
    public static final String TRIP_DOAS_PATH = "/trip/doas/";
    /**
     * This holds the same string as SHARE_DOA_BASE_PATH below, so code using either one targets
     * /share/doa/.
     */
    public static final String SHARE_DOA_PATH = "/share/doa/";
    public static final String SHARE_TRIP_DOAS_PATH = "/share/trip/doas/";
    public static final String IMAGE_UPLOAD_PATH = "/image/upload/";
    /**
     * Written as its own literal rather than derived from IMAGE_UPLOAD_PATH, so editing that
     * constant would not change this one.
     */
    public static final String IMAGE_UPLOAD_V2_PATH = "/image/upload/v2/";
    /**
     * This is the prefix for the four SHARE_DOA_* paths that follow, and changing it changes all
     * four.
     */
    public static final String SHARE_DOA_BASE_PATH = "/share/doa/";

    /**
     * Concatenating two constants is still a compile-time constant, so this evaluates to
     * /share/doa/listbytrip/ and is inlined where used.
     */
    public static final String SHARE_DOA_LIST_BY_TRIP_PATH = SHARE_DOA_BASE_PATH + "listbytrip/";
    public static final String SHARE_DOA_POAS_PATH = SHARE_DOA_BASE_PATH + "poas/";
    public static final String SHARE_DOA_SAVE_PATH = SHARE_DOA_BASE_PATH + "save/";
    public static final String SHARE_DOA_TRIPS_PATH = SHARE_DOA_BASE_PATH + "trips/";

    /**
     * This URL already carries a query string (?rf=...), so any further parameter must be joined
     * with & rather than ?.
     */
    public static final String ADVISOR_HELPER_URL = "http://m.tripsite.example/advisor/?rf=mainapp_helper";

    /**
     * These are absolute page URLs on the mobile web host, not API paths.
     */
    public static final String TASK_LIST_URL = "http://m.tripsite.example/task/list/";
    public static final String STUDIO_INCOME_URL = "http://m.tripsite.example/studio/income/";


    public static final String ASSEM_SEARCH_PATH = "/assem/search/";        // 集合产品查询

    /**
     * 查询目的地或保险产品的查询条件数量
     */
    public static final String SUPER_SEARCH_C_PATH = "/super/search/c/";

    /**
     * 根据查询条件数量的id,获取不同类别下的搜索条件metrix
     */
    public static final String SUPER_CONDITION_METRIX_BY_IDS_PATH = "/super/conditionmetrixbyids/";
    /**
     * 首页产品按照标签分,分类
     */
    public static final String SUPER_LIST_PATH = "/super/list/";
    /**
     * 拉取产品列表3
     */
    public static final String SUPER_SEARCH_V3_PATH = "/super/search/v3/";
    /**
     * 拉取产品列表4
     */
    public static final String SUPER_SEARCH_V4_PATH = "/super/search/v4/";
    /**
     * 搜索列表查询数量
     */
    public static final String SUPER_SEARCH_COUNT_PATH = "/super/search/count/";

    /**
     * 首页推荐
     */
    public static final String SUPER_RECOMMEND_PATH = "/super/recommend/";
    /**
     * 按照顾问查询产品列表
     */
    public static final String SUPER_ADVISOR_PATH = "/super/advisor/";
    /**
     * 出现预约按钮时(如目的地模版、保险模版)的预约日期以及是否出现购物状态
     */
    public static final String TRIP_APPOINTMENTS_PATH = "/trip/appointments/";

    /**
     * This is the prefix of the favorite list, shopping-list and total paths below.
     * SUPER_FAVORITE_CHECK_PATH further down repeats this prefix as a plain literal, so it would
     * not follow a change made here.
     */
    public static final String SUPER_FAVORITE_PATH = "/super/favorite/";

    /**
     * Evaluates to /super/favorite/list/, while the shopping-list variant below becomes
     * /super/favorite/shopping/list/.
     */
    public static final String SUPER_FAVORITE_LIST_PATH = SUPER_FAVORITE_PATH + "list/";

    /**
     * 我的购物车列表
     */
    public static final String SUPER_FAVORITE_SHOPPING_LIST_PATH = SUPER_FAVORITE_PATH + "shopping/list/";

    /**
     * 获取购物车总数量
     */
    public static final String SUPER_FAVORITE_TOTAL_PATH = SUPER_FAVORITE_PATH + "total/";

    public static final String SETTING_PROFILE_PATH = "/setting/profile/";

    public static final String PROP_THEME_PATH = "/prop/theme/";


    public static final String PROP_SPLASH_PATH = "/prop/splash/";

    public static final String TRIP_PRODUCT_PATH = "/trip/product/";

    /**
     * The TMALL_*_PATH entries under /py/tmall/api2/ end without a trailing slash, unlike most
     * paths here, so anything appended to them needs its own separator.
     */
    public static final String TMALL_CONTACT_GET_PATH = "/py/tmall/api2/contact/get";
    public static final String TMALL_CONTACT_ADD_PATH = "/py/tmall/api2/contact/add";
    public static final String TMALL_CONTACT_EDIT_PATH = "/py/tmall/api2/contact/edit";
    public static final String TMALL_CONTACT_DELETE_PATH = "/py/tmall/api2/contact/del";
    public static final String TMALL_CONFIG_CITY_CODE_PATH = "/py/tmall/api2/config/citycode";
    public static final String TMALL_CONFIG_COUNTRY_CODE_PATH = "/py/tmall/api2/config/countrycode";
    /**
     * Unlike the other TMALL entries, this one sits under /tmall/api2/ without the /py prefix and
     * does end with a slash.
     */
    public static final String TMALL_FILE_TOKEN_PATH = "/tmall/api2/file/getToken/";

    public static final String ADVISOR_COUNTRIES_V2_PATH = "/advisor/countrys/v2/";
    public static final String ADVISOR_SAVE_PATH = "/advisor/save/";
    public static final String ADVISOR_PICS_PATH = "/advisor/pics/";

    /**
     * This is an absolute URL on a separate statistics host, so it is used as written and is not a
     * path under the API's address.
     */
    public static final String TONGJI_PIWIK_URL = "http://tongji.tripsite.example/piwik.php";//用户行为
    public static final String CONFIG_SWITCHER_PATH = "/config/switcher/";
    /**
     * This path shares the /py/is/ prefix with USER_SET_EMAIL_PATH and SALES_DUTY_PATH.
     */
    public static final String SALES_SCHEDULE_LIST_PATH = "/py/is/sales/schedulelist/";//客服数据加载


    public static final String DIET_HOT_PATH = "/diet/hot/";
    public static final String DIET_TOP_TYPE_PATH = "/diet/top/type/";
    public static final String DIET_MENU_LIST_PATH = "/diet/menu/list/";
    public static final String DIET_DISH_DETAIL_PATH = "/diet/dish/detail/";
    public static final String DIET_FAVORITE_PATH = "/diet/favorite/";

    /**
     * Absolute Google Places API endpoint for place details with JSON output, on a different host
     * from the app's own API.
     */
    public static final String PLACE_DETAILS_URL = "https://maps.googleapis.com/maps/api/place/details/json";


    //*********网页****************
    public static  String SHARED_HOT_LIST_URL = "http://m.tripsite.example/shared/hot/list/";//发现 分享赚钱
    /**
     * Declared without final, like the other fields in this web-page block and several further
     * down. That makes it a plain static variable that any code can reassign at run time, and
     * callers read its current value instead of an inlined copy.
     */
    public static  String TRAVEL_STORY_TOPIC_URL = "http://www.tripsite.example/topic/mobile/travelstory/";//发现

    //广告首页
    public static  String PROP_AD_TRIP_PATH = "/prop/ad/trip/";
    //个人中心有更新的新城市
    public static  String PROP_CITY_VOTE_PATH = "/prop/city/vote/";
    /**
     * Also non-final, so this path can be reassigned at run time like the other fields in this
     * block.
     */
    public static  String SUPER_SEARCH_WORDS_PATH = "/super/search/words/";

    //设置邮箱
    public static final String USER_SET_EMAIL_PATH = "/py/is/user/set-email/";
    //设置头像
    public static final String SETTING_AVATAR_PATH = "/setting/avatar/";
    //设置密码
    public static final String SETTING_PASSWORD_PATH = "/setting/password/";
    //ip查询城市
    public static final String PROP_IP_CHECK_PATH = "/prop/ipcheck/";
    //新浪服务器 判断用户所在城市
    public static final String IP_LOOKUP_URL = "http://int.dpool.sina.com.cn/iplookup/iplookup.php?format=js";
    /**
     * Absolute https URL on a separate host, used as written rather than joined to a path.
     */
    public static final String SUPER_LOGIN_URL = "https://c.tripsite.example/ms/super_login/";
    /**
     * Absolute endpoint of the Google Cloud Translation API, version 2.
     */
    public static final String TRANSLATE_API_URL = "https://translation.googleapis.com/language/translate/v2";
    /**
     * Google Places nearby-search endpoint with JSON output, on the same host as
     * PLACE_DETAILS_URL.
     */
    public static final String PLACE_NEARBY_SEARCH_URL = "https://maps.googleapis.com/maps/api/place/nearbysearch/json";
    /**
     * Absolute URL with no trailing slash, so it is used exactly as written.
     */
    public static final String UNFINISHED_ORDER_URL = "http://tmall.tripsite.example/api2/order/unfinishedOrder";

    /**
     * The key query parameter is already part of this string, so any extra parameter must be added
     * with &, and the key can only be changed by editing this value.
     */
    public static final String SPEECH_RECOGNIZE_URL = "https://speech.googleapis.com/v1/speech:recognize?key=YOUR_API_KEY";

    /**
     * 园游会信息流   : 悬浮窗信息
     */
    public static final String ACTIVITY_FLOAT_WIN_PATH = "/activity/float_win/";
    /**
     * 园游会信息流   : 全局弹窗信息
     */
    public static final String ACTIVITY_WIN_PATH = "/activity/win/";
    /**
     * 园游会信息流   : 园游会列表
     */
    public static final String TRIP_MERCHANDISE_PATH = "/trip/merchandise/";

    /**
     * 园游会信息流   : 我是店员
     */
    public static final String TRIP_OFFLINE_INFO_PATH = "/tripoffline/info/";

    /**
     * 发送意见反馈到服务器
     */
    public static final String FEEDBACK_ADD_PATH = "/feedback/add/";

    /**
     * 更新用户邮箱(account)
     */
    public static final String USER_SET_EMAIL_V2_PATH = "/py/is/user/set-email/";

    ////////////////////////////////////
    // 菜单、配置 /config
    ////////////////////////////////////
    public static final String CONFIG_CUSTOM_MENU_PATH = "/config/my-customize-menu/"; //读取菜单配置表

    public static final String CONFIG_MENUS_PATH = "/config/menus/"; //读取菜单配置表

    /**
     * 日历,产品行程数据的展示
     */
    public static final String TRIP_PRIVATE_LIST2_PATH = "/trip/private/list2/";
    /**
     * 消息列表
     */
    public static final String MESSAGE_LIST_PATH = "/message/list/";
    /**
     * 标记已读消息
     */
    public static final String MESSAGE_MARK_PATH = "/message/mark/";
    /**
     * 返回消息中已读还是未读
     */
    public static final String MESSAGE_UNREAD_SIZE_PATH = "/message/unreadsize/";

    /**
     * 精选游记的分享
     */
    public static final String SHARE_POA_SAVE_PATH = "/share/poa/save/";

    /**
     * 句型
     */
    public static final String PROP_SENTENCE_PATH = "/prop/sentence/";

    public static final String PROP_GUIDE_PATH = "/prop/guide/";

    /**
     * 买手推荐
     */
    public static String PROP_SHOPPING_GUIDE_PATH = "/prop/shoppingguide/";

    /**
     * my message 消息
     */
    public static String MESSAGE_READ_ALL_PATH = "/message/readall/";

    /**
     * 是否已经收藏
     */
    public static String SUPER_FAVORITE_CHECK_PATH = "/super/favorite/check/";

    /**
     * 教你怎么许愿
     */
    public static String PROP_WISH_PATH = "/prop/wish/";

    /**
     * 用户侧的许愿接口
     */
    public static String USER_WISH_PATH = "/user/wish/";


    /**
     * 客服详情
     */
    public static String SALES_DUTY_PATH = "/py/is/sales/duty/";

    /**
     * 父场下的国家
     */
    public static String SUPER_COUNTRIES_V3_PATH = "/super/countries/v3/";

    public static final String TRIP_GOP_DETAIL_PATH = "/trip/gop/detail/";//DIY 产品detail 行程介绍->输入为planid
    public static final String SUPER_GROUP_PATH = "/super/group/";//团队列表接口

    public static final String TRIP_VERSION_PATH = "/trip/get_trip_version/";

}
