package com.umeng.socialize.sso;

import com.umeng.socialize.bean.SocializeConfig;

/**
 * Stand-in for the old UMeng social SDK's UMSsoHandler (the SDK is not served): a platform
 * sign-in handler, kept by the request code of the sign-in screen it would start. Sign-in is not
 * part of this build, so no handler ever starts one.
 */
public class UMSsoHandler {
    private final int requestCode;

    protected UMSsoHandler(int requestCode) {
        this.requestCode = requestCode;
    }

    public int getRequestCode() {
        return requestCode;
    }

    /** Makes this handler known to every UMSocialService. */
    public void addToSocialSDK() {
        SocializeConfig.addSharedHandler(this);
    }
}
