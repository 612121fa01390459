package com.dorletix.android.common.utils;

import android.content.Context;

/**
 * 地图是否可用：the trip maps are Google maps, which need Google Play services on the device.
 */
public class MapUtils {

    private static final String PLAY_SERVICES_PACKAGE = "com.google.android.gms";

    public static boolean isMapAvailable(Context context) {
        return CommonUtils.isAppInstalled(context, PLAY_SERVICES_PACKAGE);
    }
}
