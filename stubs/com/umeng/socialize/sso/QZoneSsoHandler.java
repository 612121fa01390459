package com.umeng.socialize.sso;

import android.app.Activity;

/**
 * Stand-in for the old UMeng social SDK's QZoneSsoHandler (the SDK is not served): the Qzone
 * sign-in and share handler, which signs nobody in.
 */
public class QZoneSsoHandler extends UMSsoHandler {
    public QZoneSsoHandler(Activity activity, String appId, String appKey) {
    }
}
