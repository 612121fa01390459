/*
 * Builds the app's user-agent string from the version, device, channel, package and flavor, and
 * appends it to URLs only once. Two static blocks fill packageName and versionName from the
 * application context when the class loads.
 */
package com.dorletix.android.libshijiebang;

import android.os.Build;
import android.text.TextUtils;

import com.dorletix.android.common.utils.AppContext;
import com.dorletix.android.common.utils.CommonUtils;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.android.ui.template.base.BaseApplication;

public class UserAgentHelper {
    public static final String REFERER_PARAM = "rf=android_dorletix";
    public static final String TRIP_MASTER_TAG = "tripmaster";
    public static String packageName;
    public static final String APP_TAG = "dorletix";
    static {
        packageName = AppContext.getContext().getPackageName();
    }
    public static String versionName;
    static {
        try {
            // String.valueOf turns a null versionName into the text "null". If the package lookup
            // throws, the version "1000" is used instead.
            versionName = String.valueOf(AppContext.getContext().getPackageManager().getPackageInfo(AppContext.getContext().getPackageName(), 0).versionName);
            packageName = AppContext.getContext().getPackageName();
        } catch (Exception e) {
            versionName = "1000";
        }
    }

    public static String appendUserAgent(String url) {

        String ua = buildUserAgent();
        // Blank URLs are returned unchanged. If the URL already contains the full agent string, it
        // is not appended a second time, so calling this repeatedly is safe.
        if (!StringUtils.isBlank(url) && !url.contains(ua)) {
            url += ua;
        }
        Logger2.debug("robin UA = " + url);

        return url;
    }

    /**
     * Behaves the same as appendUserAgent but writes no debug log.
     */
    public static String appendUserAgentSilently(String url) {

        String ua = buildUserAgent();
        if (!StringUtils.isBlank(url) && !url.contains(ua)) {
            url += ua;
        }
        return url;
    }

    public static String buildUserAgent() {

        // Produces " dorletix/sjb_main_2/<version>(<model>; <release>; <channel>; <package>;
        // <flavor>)". The leading space separates it from the url it is appended to.
        StringBuffer sb = new StringBuffer();
        sb.append(" dorletix/sjb_main_2/");
        sb.append(versionName + "(");
        sb.append(Build.MODEL + "; " + Build.VERSION.RELEASE + "; ");
        // An empty channel is written as "0000", and an empty flavor as "unKnow", so every field
        // is always present.
        String channel = CommonUtils.getChannel(AppContext.getContext());

        if (!TextUtils.isEmpty(channel))
            sb.append(channel + "; ");
        else
            sb.append("0000; ");

        sb.append(packageName);
        // Throws ClassCastException if the application context is not a BaseApplication.
        String flavor = ((BaseApplication)AppContext.getContext()).getFlavor();
        if (!TextUtils.isEmpty(flavor))
            sb.append("; " + flavor);
        else
            sb.append("; unKnow");
        sb.append(")");

        return sb.toString();
    }

    /**
     * Appends a query parameter to the url unless it is already contained
     * @param paramKeyValue must be in format key=value
     */
    public static String appendParam(String keyWord, String paramKeyValue) {
        // This is a plain substring check, so the parameter is skipped if it appears anywhere in
        // the URL. Otherwise "a/b" becomes "a/b?rf=android_dorletix", and "a/b?x=1" becomes
        // "a/b?x=1&rf=android_dorletix".
        if (!keyWord.contains(paramKeyValue)) {
            if (keyWord.contains("?")) {
                keyWord = keyWord + "&" + paramKeyValue;
            } else {
                keyWord = keyWord + "?" + paramKeyValue;
            }
        }
        return keyWord;
    }

    public static String identityUrl(String url){
        return url;
    }
}
