/*
 * Holds app ids and secrets per sharing service as mutable static strings, and hands some of them
 * to the Umeng PlatformConfig. registerPlatforms reads only the WeixinKeys, SinaWeiboKeys and
 * QqZoneKeys pairs, at the moment it is called. Because the fields are non-final, any value
 * assigned before that call is the one registered.
 */
package com.dorletix.android.share;

import com.umeng.socialize.PlatformConfig;

public class ShareConfig {
    public static class UmengKeys {
        public static String appKey = "YOUR_UMENG_APP_KEY";
        public static String appSecret = "YOUR_UMENG_APP_SECRET";
        public static String messageSecret = "YOUR_UMENG_MESSAGE_SECRET";
    }

    public static class QqKeysAlt {
        public static String appId = "YOUR_QQ_APP_ID";
        public static String appSecret = "YOUR_QQ_APP_KEY";
    }

    public static class SinaWeiboKeys {
        public static String appKey = "YOUR_SINA_WEIBO_APP_KEY";
        public static String appSecret = "YOUR_SINA_WEIBO_APP_SECRET";
    }

    public static class QqZoneKeys {
        public static String appId = "YOUR_QQ_APP_ID";
        public static String appSecret = "YOUR_QQ_APP_KEY";
    }

    public static class WeixinKeys {
        public static String appId = "YOUR_WEIXIN_APP_ID";
        public static String appSecret = "YOUR_WEIXIN_APP_SECRET";
    }

    /**
     * It has to run before ShareHelper starts a share that relies on these platforms.
     */
    public static void registerPlatforms() {
        //微信 appid appsecret
        PlatformConfig.setWeixin(WeixinKeys.appId, WeixinKeys.appSecret);
        //新浪微博 appkey appsecret
        PlatformConfig.setSinaWeibo(SinaWeiboKeys.appKey, SinaWeiboKeys.appSecret);
        //QQ和Qzone appid appkey
        PlatformConfig.setQQZone(QqZoneKeys.appId, QqZoneKeys.appSecret);
    }

    /**
     * Both fields start as null because they have no initializer.
     */
    public static class UnsetCredentials {
        public static String appId;
        public static String appSecret;
    }
}
