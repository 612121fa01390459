package com.umeng.socialize.bean;

import com.umeng.socialize.shareboard.SnsPlatform;

/**
 * Stand-in for the UMeng share SDK's SHARE_MEDIA (the SDK is not served): the platforms the app
 * names, each with the label the share board shows.
 */
public enum SHARE_MEDIA {
    SINA("新浪微博"), WEIXIN("微信"), WEIXIN_CIRCLE("微信朋友圈"), QQ("QQ"), QZONE("QQ空间"), DOUBAN("豆瓣"), RENREN("人人网");

    private final String showWord;

    SHARE_MEDIA(String showWord) {
        this.showWord = showWord;
    }

    /** The share board item of this platform. */
    public SnsPlatform toSnsPlatform() {
        return new SnsPlatform(showWord, this);
    }
}
