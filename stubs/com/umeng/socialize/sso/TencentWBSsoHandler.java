package com.umeng.socialize.sso;

/**
 * Stand-in for the old UMeng social SDK's TencentWBSsoHandler (the SDK is not served): the Tencent
 * Weibo sign-in handler, which signs nobody in.
 */
public class TencentWBSsoHandler extends UMSsoHandler {
    public TencentWBSsoHandler() {
    }
}
