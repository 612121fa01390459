package com.umeng.socialize.sso;

import android.app.Activity;

/**
 * Stand-in for the old UMeng social SDK's RenrenSsoHandler (the SDK is not served): the Renren
 * sign-in handler, which signs nobody in.
 */
public class RenrenSsoHandler extends UMSsoHandler {
    public RenrenSsoHandler(Activity activity, String appId, String appKey, String appSecret) {
    }
}
