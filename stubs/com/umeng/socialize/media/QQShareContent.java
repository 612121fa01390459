package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Stand-in for the old UMeng social SDK's QQShareContent (the SDK is not served): share content for QQ.
 */
public class QQShareContent extends BaseShareContent {
    public QQShareContent() {
        super(SHARE_MEDIA.QQ);
    }
}
