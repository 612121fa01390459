/*
 * Stand-in for the UMeng online-config part of the feedback library (com.dorletix.umeng.feedback),
 * which is not served: online parameters are set on UMeng's console and fetched from its server,
 * which is not here. Only the members RecommendAppsActivity calls: no parameter is set, so
 * getParam answers an empty string, as the SDK does for a parameter it does not hold.
 */
package com.dorletix.umeng.feedback;

import android.content.Context;

public final class OnlineConfig {

    /** The names of the online parameters the app reads. */
    public static final class Key {
        public static final String KEY_app_promo_list = "app_promo_list";
    }

    private OnlineConfig() {
    }

    public static void init(Context context) {
    }

    public static String getParam(Context context, String key) {
        return "";
    }
}
