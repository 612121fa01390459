/*
 * Holds the default content of the user's profile menu as one JSON string, plus two string key
 * constants. The JSON has four top-level members: headers, rights, groups and moreRights. Entries
 * in headers and groups share one shape, and entries in rights use a shorter one. groups is an
 * array of arrays rather than a flat list. Nothing in this class parses the text, so any reader
 * has to match these exact field names and value types.
 */
package com.dorletix.android.dorletix.ui.mine.mode;

/**
 * Carries only static fields and no methods.
 */
public class MineMenuConfig {

    /**
     * A constant string key; nothing in this class reads it.
     */
    public static final String menuJsonKey = "mine_config_menu_json";

    /**
     * A second key constant, differing from menuJsonKey only by the missing _json suffix.
     */
    public static final String menuKey = "mine_config_menu";
    /**
     * Declared static but not final, so it can be reassigned at runtime. Layout: headers holds
     * four items and rights five; groups holds two arrays, of five items and one item; moreRights
     * is a plain address string. Header and group items carry title, imageUrl, schema, isNew,
     * visibleUser as a quoted string, guestSee and startVersion. Rights items carry schema,
     * imageUrl, isNew, title and highLight. isNew and highLight are 0 or 1 throughout. Each schema
     * is either a plain http address or uses the app's own scheme, some with a needLogin query
     * parameter and some wrapping a percent-encoded targetUrl.
     */
    public static String defaultMenuJson = "{\n" +
            "\"headers\": [{\n" +
            "\"title\": \"我的消息\",\n" +
            "\"imageUrl\": \"https://f9.img.example/y18/0525/1453/00shi_o.png\",\n" +
            "\"schema\": \"dorletix://tripmaster/msgcenter?msgType=0&needLogin=false\",\n" +
            "\"isNew\": 0,\n" +
            "\"visibleUser\": \"3\",\n" +
            "\"guestSee\": 1,\n" +
            "\"startVersion\": \"\"\n" +
            "}, {\n" +
            "\"title\": \"我的行程\",\n" +
            "\"imageUrl\": \"https://f9.img.example/y18/0525/1453/00rwe_o.png\",\n" +
            "\"schema\": \"dorletix://tripmaster/route?needLogin=ture\",\n" +
            "\"isNew\": 0,\n" +
            "\"visibleUser\": \"3\",\n" +
            "\"guestSee\": 1,\n" +
            "\"startVersion\": \"\"\n" +
            "}, {\n" +
            "\"title\": \"我的交易\",\n" +
            "\"imageUrl\": \"https://f9.img.example/y18/0525/1453/00vsr_o.png\",\n" +
            "\"schema\": \"http://s.travel.example/order/userorder\",\n" +
            "\"isNew\": 1,\n" +
            "\"visibleUser\": \"3\",\n" +
            "\"guestSee\": 1,\n" +
            "\"startVersion\": \"\"\n" +
            "}, {\n" +
            "\"title\": \"我的卡券\",\n" +
            "\"imageUrl\": \"https://f9.img.example/y18/0525/1542/00viv_o.png\",\n" +
            "\"schema\": \"http://s.travel.example/coupon\",\n" +
            "\"isNew\": 0,\n" +
            "\"visibleUser\": \"3\",\n" +
            "\"guestSee\": 1,\n" +
            "\"startVersion\": \"\"\n" +
            "}],\n" +
            "\"rights\": [{\n" +
            "\"schema\": \"dorletix://tripmaster/h5?targetUrl=http%3a%2f%2fm.travel.example%2ftravelfund%2frecommend_info%2f%3fsr%3dolduser_yftxtyVd8W&needLogin=true\",\n" +
            "\"imageUrl\": \"https://f10.img.example/y18/0522/0955/00jwz_60x65_b.png\",\n" +
            "\"isNew\": 0,\n" +
            "\"title\": \"友福同享\",\n" +
            "\"highLight\": 1\n" +
            "}, {\n" +
            "\"schema\": \"dorletix://tripmaster/h5?targetUrl=http%3a%2f%2fwww.travel.example%2ftopic%2fmobile%2fannual%2f%3fsr%3dolduser_zntqFCa3d_app%26rf%3dapp_profile&needLogin=true\",\n" +
            "\"imageUrl\": \"https://f10.img.example/y18/0522/0956/00rsn_58x67_b.png\",\n" +
            "\"isNew\": 0,\n" +
            "\"title\": \"复购特权\",\n" +
            "\"highLight\": 0\n" +
            "}, {\n" +
            "\"schema\": \"dorletix://tripmaster/h5?targetUrl=http%3a%2f%2fwww.travel.example%2ftopic%2fmobile%2fbirthday%2f%3fsr%3dolduser_srtqtyfBIha_app%26rf%3dapp_share&needLogin=true\",\n" +
            "\"imageUrl\": \"https://f10.img.example/y18/0522/0956/00edb_64x66_b.png\",\n" +
            "\"isNew\": 0,\n" +
            "\"title\": \"生日特权\",\n" +
            "\"highLight\": 0\n" +
            "}, {\n" +
            "\"schema\": \"dorletix://tripmaster/h5?targetUrl=http%3a%2f%2fm.travel.example%2fuser%2frights%2f&needLogin=true\",\n" +
            "\"imageUrl\": \"https://f10.img.example/y18/0524/1950/00nej_o.png\",\n" +
            "\"isNew\": 0,\n" +
            "\"title\": \"现金礼包\",\n" +
            "\"highLight\": 0\n" +
            "}, {\n" +
            "\"schema\": \"dorletix://tripmaster/h5?targetUrl=http%3a%2f%2fm.travel.example%2fuser%2frights%2f&needLogin=true\",\n" +
            "\"imageUrl\": \"https://f10.img.example/y18/0522/0956/00svv_64x64_b.png\",\n" +
            "\"isNew\": 0,\n" +
            "\"title\": \"退改服务\",\n" +
            "\"highLight\": 0\n" +
            "}],\n" +
            "\"groups\": [\n" +
            "[{\n" +
            "\"title\": \"我的收藏\",\n" +
            "\"imageUrl\": \"https://f10.img.example/y18/0524/1715/00uir_57x48_b.png\",\n" +
            "\"schema\": \"dorletix://tripmaster/favorite\",\n" +
            "\"isNew\": 0,\n" +
            "\"visibleUser\": \"3\",\n" +
            "\"guestSee\": 1,\n" +
            "\"startVersion\": \"\"\n" +
            "}, {\n" +
            "\"title\": \"常用旅客信息\",\n" +
            "\"imageUrl\": \"https://f10.img.example/y18/0524/1711/00yep_62x51_b.png\",\n" +
            "\"schema\": \"dorletix://tripmaster/contactlist\",\n" +
            "\"isNew\": 0,\n" +
            "\"visibleUser\": \"3\",\n" +
            "\"guestSee\": 1,\n" +
            "\"startVersion\": \"\"\n" +
            "}, {\n" +
            "\"title\": \"我的旅行故事\",\n" +
            "\"imageUrl\": \"https://f10.img.example/y18/0524/1714/00tls_62x51_b.png\",\n" +
            "\"schema\": \"dorletix://tripmaster/mystory\",\n" +
            "\"isNew\": 0,\n" +
            "\"visibleUser\": \"3\",\n" +
            "\"guestSee\": 1,\n" +
            "\"startVersion\": \"\"\n" +
            "}, {\n" +
            "\"title\": \"我的旅行心愿\",\n" +
            "\"imageUrl\": \"https://f10.img.example/y18/0524/1710/00gvr_57x55_b.png\",\n" +
            "\"schema\": \"dorletix://tripmaster/tripwish?needLogin=true\",\n" +
            "\"isNew\": 0,\n" +
            "\"visibleUser\": \"3\",\n" +
            "\"guestSee\": 1,\n" +
            "\"startVersion\": \"\"\n" +
            "}, {\n" +
            "\"title\": \"行程体验\",\n" +
            "\"imageUrl\": \"https://f10.img.example/y18/0524/1716/00qsy_61x62_b.png\",\n" +
            "\"schema\": \"dorletix://tripmaster/internaltrip?needLogin=false\",\n" +
            "\"isNew\": 1,\n" +
            "\"visibleUser\": \"3\",\n" +
            "\"guestSee\": 1,\n" +
            "\"startVersion\": \"\"\n" +
            "}],\n" +
            "[{\n" +
            "\"title\": \"用户反馈\",\n" +
            "\"imageUrl\": \"https://f10.img.example/y18/0524/1716/00ydh_60x59_b.png\",\n" +
            "\"schema\": \"dorletix://tripmaster/feedback\",\n" +
            "\"isNew\": 0,\n" +
            "\"visibleUser\": \"3\",\n" +
            "\"guestSee\": 1,\n" +
            "\"startVersion\": \"\"\n" +
            "}]\n" +
            "],\n" +
            "\"moreRights\": \"http://m.travel.example/user/rights/\"\n" +
            "}";
}
