package com.dorletix.android.libshijiebang;

import com.dorletix.android.common.utils.AppContext;
import com.dorletix.android.common.utils.CommonUtils;

/**
 * The app's version and channel as the H5 pages see them, and app links of those pages (with the
 * app's statistic source). Needs AppContext set before it loads, like UserAgentHelper.
 */
public class AppInfo {

    public static String versionName = UserAgentHelper.versionName;
    public static String channelName = CommonUtils.getChannel(AppContext.getContext());

    public static String buildUrl(String url) {
        return HelperConfig.addStatisticPath(url);
    }
}
