package com.dorletix.android.common.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 应用与设备信息、其它应用的安装/打开、本地缓存文件名。
 */
public class CommonUtils {

    private static final String WEIXIN_PACKAGE = "com.tencent.mm";
    private static final String CHANNEL_META_KEY = "UMENG_CHANNEL";

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The label of the application; "" when it can't be read.
     */
    public static String getAppName(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), 0);
            CharSequence label = pm.getApplicationLabel(info);
            return label == null ? "" : label.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * "" when the package can't be read.
     */
    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * The app id the server knows this client by: its package name.
     */
    public static String getAppId(Context context) {
        return getPackageName(context);
    }

    /**
     * The market channel from the manifest meta-data; "" when the manifest names none.
     */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData == null) return "";
            Object channel = info.metaData.get(CHANNEL_META_KEY);
            return channel == null ? "" : String.valueOf(channel);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Settings.Secure.ANDROID_ID; "" when the device has none.
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * The asid sent with requests and error reports is the device id.
     */
    public static String getAsid(Context context) {
        return getDeviceId(context);
    }

    /**
     * "sjb_main_2,&lt;version&gt;,android,&lt;os release&gt;,&lt;model&gt;".
     */
    public static String getClientInfo(Context context) {
        return "sjb_main_2," + getVersionName(context) + ",android," + Build.VERSION.RELEASE + "," + Build.MODEL;
    }

    /**
     * The name map apps show as the caller of a route request: this app's name.
     */
    public static String getSourceApplication(Context context) {
        return getAppName(context);
    }

    public static int getScreenWidth(Context context) {
        return DensityUtils.getScreenWidth(context);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        if (StringUtils.isEmpty(packageName)) return false;
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isWeixinInstalled(Context context) {
        return isAppInstalled(context, WEIXIN_PACKAGE);
    }

    /**
     * Opens the installed app at its launcher screen; false when it has none.
     */
    public static boolean launchApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) return false;
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    /**
     * Opens the app's page in a market app; false when no market app is installed.
     */
    public static boolean installApp(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * Hides the soft keyboard of the focused view, if any.
     */
    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus == null) return;
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }

    // 本地缓存文件（应用私有目录下的文件名，openFileInput/openFileOutput 用）。Keyed by the version
    // name, so an update fetches them again.

    public static String getContinentCacheFileName(Context context) {
        return "continent_" + getVersionName(context) + ".json";
    }

    public static String getContinentCachePath(Context context) {
        return getContinentCacheFileName(context);
    }

    public static String getRecommendCacheFileName(Context context) {
        return "recommend_" + getVersionName(context) + ".json";
    }

    public static String getRecommendCachePath(Context context) {
        return getRecommendCacheFileName(context);
    }

    public static String getCountryCodeFileName(Context context) {
        return "countrycode_" + getVersionName(context) + ".json";
    }

    public static String getCityCodeFileName(Context context) {
        return "citycode_" + getVersionName(context) + ".json";
    }
}
