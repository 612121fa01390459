package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Stand-in for the UMeng share SDK's UMShareAPI (the SDK is not served). Platform sign-in is not
 * part of this build: every sign-in answers with an error at once, and no sign-in is ever waiting
 * for an activity result.
 */
public class UMShareAPI {
    /** The action reported with a sign-in result: fetching the platform's user info. */
    private static final int ACTION_GET_PLATFORM_INFO = 2;

    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onError(platform, ACTION_GET_PLATFORM_INFO,
                new UnsupportedOperationException("no sign-in with " + platform + " in this build"));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // No sign-in is ever started, so no result belongs to this API.
    }
}
