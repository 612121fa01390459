/*
 * Holds one shared string constant, WEIBO_PLATFORM, and nothing else.
 */
package com.dorletix.android.corerest.auth;

public class WeiboConstants {

	public static final String WEIBO_PLATFORM = "Weibo";
}
