/*
 * Static helpers that read app version, connectivity and build facts. Package lookups fall back to
 * empty values rather than throwing.
 */
package com.dorletix.android.corerest.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

/**
 * Device, OS and app version facts sent with error reports and installation records.
 */
public class DeviceInfo {

    private DeviceInfo() {
    }

    /**
     * Any exception yields null, and the getters below turn null into "" or 0.
     */
    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * "" when the package can't be read.
     */
    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        // This returns 0 when the package can't be read.
        return info == null ? 0 : info.versionCode;
    }

    /**
     * "name_code", as the installation record sends it.
     */
    public static String getAppVersion(Context context) {
        // For example, name "1.2" and code 12 give "1.2_12". An unreadable package gives "_0".
        return getVersionName(context) + "_" + getVersionCode(context);
    }

    /**
     * WIFI, the mobile subtype name (e.g. LTE), or NONE when nothing is connected.
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated the same as no network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        String sub = info.getSubtypeName();
        // When a mobile network reports no subtype, the type name is used instead.
        return sub == null || sub.length() == 0 ? info.getTypeName() : sub;
    }

    public static String getPlatformVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceDesc() {
        // This returns the manufacturer and model joined by a space.
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getDeviceInfo() {
        // This returns brand, model and SDK level joined by '/'.
        return Build.BRAND + "/" + Build.MODEL + "/" + Build.VERSION.SDK_INT;
    }
}
