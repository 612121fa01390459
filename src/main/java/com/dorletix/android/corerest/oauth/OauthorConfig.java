/*
 * Holds one string constant naming the Weibo site type.
 */
package com.dorletix.android.corerest.oauth;

public class OauthorConfig {
    public static final String SITE_TYPE_SINA = "Weibo";
}
