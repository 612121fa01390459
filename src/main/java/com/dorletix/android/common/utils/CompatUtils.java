/*
 * Reports whether the device's API level is at least a given Android release; each check compares
 * Build.VERSION.SDK_INT with a Build.VERSION_CODES constant, so any later release also returns
 * true.
 */
package com.dorletix.android.common.utils;

import android.os.Build;

/**
 * 系统版本判断
 */
public class CompatUtils {

    public static boolean hasFroyo() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
    }

    public static boolean hasGingerbread() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    public static boolean hasIceCreamSandwich() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    public static boolean hasKitKat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }
}
