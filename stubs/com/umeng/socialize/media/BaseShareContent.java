package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Stand-in for the old UMeng social SDK's per-platform share content (the SDK is not served): the
 * title, text, link and image meant for one platform, held by UMSocialService.setShareMedia.
 */
public class BaseShareContent {
    private final SHARE_MEDIA platform;
    private String title;
    private String content;
    private String targetUrl;
    private UMImage image;

    protected BaseShareContent(SHARE_MEDIA platform) {
        this.platform = platform;
    }

    public SHARE_MEDIA getTargetPlatform() {
        return platform;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setShareContent(String content) {
        this.content = content;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setShareImage(UMImage image) {
        this.image = image;
    }
}
