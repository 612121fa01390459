/*
 * String constants grouped under Chinese feature headings. Most are endpoint paths meant to be
 * appended to a server root, and each begins and ends with a slash. Two values are ids kept as
 * strings, and one is a complete web address, so those three are not relative paths.
 */
package com.dorletix.android.libshijiebang.rest;

public class DorletixAPIConfig {

    /**
     * 各种接口相对路径
     **/
    /*登录*/
    public static final String REG_SEND_VCODE = "/register/vcode/send/";
    public static final String REG_CHECK_MOBILE = "/register/mobile/check/";
    public static final String REG_CHECK_NICK = "/register/nick/check/";
    public static final String REG_CREATE_ACCOUNT = "/register/create/";

    /*分享*/
    public static final String DOA_SHARE = "/share/doa/";
    public static final String TRIP_DOA_LIST = "/trip/doas/";
    /**
     * Same value as DOA_SHARE, so both names reach one endpoint and must be changed together to
     * stay in step.
     */
    public static final String TRIP_SHARE_ONE_DAY = "/share/doa/";
    public static final String TRIP_SHARED_DOA = "/share/trip/doas/";

    /*我的行程*/
    public static final String MINE_TRIPS = "/trip/private/list2/";
    public static final String MINE_TRIP_COUNT = "/trip/private/count/v2/";
    /**
     * The bare /route/ prefix, which ORDER_DETAIL and TRIP_PROGERESS_LIST extend with detail/v2
     * and list segments.
     */
    public static final String DELETE_TRIP = "/route/";

    /*勇士号*/
    public static final String AD_PRO = "/prom/proto2/";

    /*上传图片*/
    public static final String IMAGE_UPLOAD = "/image/upload/";

    /*我的问答*/
    public static final String QUESTION_ALL_PRIVATE_URL = "/question/private/list/";

    /*问题页*/
    public static final String QUESTION_ANSWER_QUESTION = "/question/answer/";
    public static final String QUESTION_ALL_URL = "/question/list/";
    /**
     * Shares the /question/ prefix with the two entries above; only the last segment tells them
     * apart.
     */
    public static final String QUESTION_ASK = "/question/ask/";

    /*行程详情*/
    public static final String TRIP_DETAIL = "/trip/detail/";
    public static final String ORDER_DETAIL = "/route/detail/v2/";
    /*推荐精选*/
    public static final String RECOMMEND_SELECTED = "/super/conditionmetrixbyids/";
    public static final String RECOMMEND_SELECTED_SUPERS = "/super/list/";
    /*用户资料设置*/
    public static final String UPDATENICK = "/setting/profile/";
    public static final String UPDATEHEAD = "/setting/avatar/";

    /*行程详情*/
    public static final String TRIP_PROGERESS_LIST = "/route/list/";

    /*Aplan*/
    public static final String DEST_APLAN_COUNTRIES = "/super/countries/";
    public static final String DEST_APLAN_Recommended_COUNTRIES = "/super/location/guide/";
    public static final String RECOMMEND = "/prop/super/group/";
    public static final String DEST_APLAN_SEARCH = "/super/search/";
    public static final String DEST_COUNTRY_APLAN_INFO = "/super/meta/";
    public static final String URL_APLAN_SEARCH = "/place/locations/search/";
    /**
     * DEST_APLAN_SEARCH is a prefix of this value, which adds a trailing c segment, so they are
     * two separate endpoints.
     */
    public static final String RECOMMEND_SEARCH = "/super/search/c/";
    /*收藏*/
    public static final String FAVORITE_TOTAL = "/super/favorite/total/";

    /*PGC*/
    public static final String BANNAR_ADS_ID = "138";
    /**
     * Like BANNAR_ADS_ID above, this is a number held as a string rather than a path.
     */
    public static final String ADSLIST_ID = "140";
    /**
     * A full address, unlike the relative paths in this class, so it is not joined to a server
     * root.
     */
    public static final String H5_ASSIS = "http://m.travelapp.example/advisor/";

    //用户信息
    public static final String USER_INFO_URL = "/user/info/v2/";

    //玩法,场景化行程
    public static final String TRIP_DEMO = "/prop/trip/";
    /*poi详情*/
    public static final String POA_DETAIL = "/trip/poa/detail/";
    /*获取文章列表*/
    public static final String BLOGS_ALL_URL="/blog/list/";
    /**
     * Private variant of BLOGS_ALL_URL, using the same /private/ segment as
     * QUESTION_ALL_PRIVATE_URL.
     */
    public static final String BLOGS_ALL_PRIVATE_URL="/blog/private/list/";

    /*收藏列表*/
    public static final String FAVORITE_LIST= "/super/favorite/list/";

    /*添加删除收藏*/
    public static final String FAVORITE_ADD_OR_DEL= "/super/favorite/";



}
