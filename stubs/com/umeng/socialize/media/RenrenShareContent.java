package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Stand-in for the old UMeng social SDK's RenrenShareContent (the SDK is not served): share content for Renren.
 */
public class RenrenShareContent extends BaseShareContent {
    public RenrenShareContent() {
        super(SHARE_MEDIA.RENREN);
    }
}
