package com.umeng.socialize.sso;

import android.app.Activity;

/**
 * Stand-in for the old UMeng social SDK's UMQQSsoHandler (the SDK is not served): the QQ sign-in
 * and share handler, which signs nobody in.
 */
public class UMQQSsoHandler extends UMSsoHandler {
    public UMQQSsoHandler(Activity activity, String appId, String appKey) {
    }
}
