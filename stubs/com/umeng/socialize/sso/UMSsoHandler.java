package com.umeng.socialize.sso;

/**
 * Stand-in for the old UMeng social SDK's UMSsoHandler (the SDK is not served): a platform
 * sign-in handler. Sign-in is not part of this build, so no handler ever starts one, and none is
 * kept.
 */
public class UMSsoHandler {

    /** Would make this handler known to every UMSocialService; no sign-in uses it here. */
    public void addToSocialSDK() {
    }
}
