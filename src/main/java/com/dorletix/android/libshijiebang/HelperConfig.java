/*
 * Builds an app-specific user agent suffix and appends query parameters to URLs. When the class
 * loads, a static initializer turns the installed version name into a four-character code, which
 * getUA combines with the package identifier and the channel. Both user agent methods append that
 * suffix at most once. The URL helpers add a parameter after "?" or "&" depending on whether a
 * query already exists.
 */
package com.dorletix.android.libshijiebang;

import android.content.pm.PackageManager;

import com.dorletix.android.common.utils.CommonUtils;
import com.dorletix.android.common.utils.AppContext;
import com.dorletix.android.common.utils.StringUtils;

public class HelperConfig {

	public static final String H5_APPIDENTIFIER = "com.dorletix.android.dorletix";
	public static final String H5_APPID = "dorletix";

	/**
	 * 统计来源参数，参数名是rf，值是android_dorletix
	 */
	public static final String STATISTIC_SOURCE = "rf=android_dorletix";

	/**
	 * 组装webviewUserAgent
	 */
	public static String getWebViewUserAgent(String aUseragent) {
		String lAddUA = getUA();

		// The contains check stops repeated calls from adding the suffix twice, and an empty agent
		// is returned unchanged.
		if (!StringUtils.isEmpty(aUseragent) && !aUseragent.contains(lAddUA)) {
			return aUseragent + lAddUA;
		}
		return aUseragent;

	}

	/**
	 * 组装设置userAgent
	 */
	public static String setUserAgent(String aUseragent) {
		String lAddUA = getUA();
		if (!StringUtils.isEmpty(aUseragent) && !aUseragent.contains(lAddUA)) {
			return aUseragent + lAddUA;
		}
		return aUseragent;
	}

	public static String H5_USER_AGENT_VER;

	static {
		try {
			// Needs AppContext to hold a context at class load. Dots are removed, then the result
			// is cut or zero-padded to four characters: "2.1.3" becomes "213" and then "2130",
			// while "1.10.25" becomes "11025" and then "1102".
			H5_USER_AGENT_VER = String.valueOf(((AppContext.getContext()
					.getPackageManager().getPackageInfo(
							AppContext.getContext().getPackageName(), 0)).versionName));
			H5_USER_AGENT_VER = H5_USER_AGENT_VER.replaceAll("\\.", "");

			if (H5_USER_AGENT_VER.length() > 4) {
				H5_USER_AGENT_VER = H5_USER_AGENT_VER.substring(0, 4);
			} else if (H5_USER_AGENT_VER.length() < 4) {
				final int lLength = 4 - H5_USER_AGENT_VER.length();
				for (int i = 0; i < lLength; i++) {
					H5_USER_AGENT_VER += "0";
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			H5_USER_AGENT_VER = "1000";
		}
	}

	/**
	 * Gives for example " dorletix com.dorletix.android.dorletix/2130 " followed by the channel;
	 * the leading space lets it be appended directly.
	 */
	private static String getUA() {
		return new StringBuilder().append(" dorletix").append(" ")
				.append(H5_APPIDENTIFIER).append("/").append(H5_USER_AGENT_VER)
				.append(" ").append(CommonUtils.getChannel(AppContext.getContext())).toString();
	}

	/**
	 * 添加产品后的统计分析参数
	 */
	public static String addStatisticPath(String url) {
		if (!url.contains(HelperConfig.STATISTIC_SOURCE)) {
			if (url.contains("?")) {// 如果url参数里面已经有参数
				url = url + "&" + HelperConfig.STATISTIC_SOURCE;
			} else {
				url = url + "?" + HelperConfig.STATISTIC_SOURCE;
			}

		}
		return url;
	}

	/**
	 * 添加特殊参数
	 */
	public static String addParam(String oUrl, String aParam) {
		String rUrl = oUrl;
		// A URL that already contains aParam is returned unchanged; otherwise aParam goes after
		// "&" when a "?" is present and after "?" when none is.
		if (!oUrl.contains(aParam)) {
			if (oUrl.contains("?")) {// 如果url参数里面已经有参数
				rUrl = rUrl + "&" + aParam;
			} else {
				rUrl = rUrl + "?" + aParam;
			}

		}
		return rUrl;
	}
}
