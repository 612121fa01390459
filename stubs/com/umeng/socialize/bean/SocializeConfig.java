package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the old UMeng social SDK's SocializeConfig (the SDK is not served): the platforms a
 * UMSocialService offers and its sign-in handlers by request code; handlers added with
 * UMSsoHandler.addToSocialSDK() belong to every service.
 */
public class SocializeConfig {
    private static final Map<Integer, UMSsoHandler> sharedHandlers = new HashMap<Integer, UMSsoHandler>();

    private final Map<Integer, UMSsoHandler> handlers = new HashMap<Integer, UMSsoHandler>();
    private final List<SHARE_MEDIA> platforms = new ArrayList<SHARE_MEDIA>();

    public static synchronized void addSharedHandler(UMSsoHandler handler) {
        sharedHandlers.put(handler.getRequestCode(), handler);
    }

    public void setPlatforms(SHARE_MEDIA... list) {
        platforms.clear();
        platforms.addAll(Arrays.asList(list));
    }

    public List<SHARE_MEDIA> getPlatforms() {
        return platforms;
    }

    public void setSsoHandler(UMSsoHandler handler) {
        handlers.put(handler.getRequestCode(), handler);
    }
}
