package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

/**
 * Stand-in for the UMeng analytics SDK's MobclickAgent (the SDK is not served). Analytics are not
 * part of this build: page, session, event and error reports are dropped.
 */
public class MobclickAgent {
    public static void onPageStart(String pageName) {
    }

    public static void onPageEnd(String pageName) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, String label) {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> params) {
    }

    public static void reportError(Context context, String error) {
    }
}
