package com.dorletix.android.dorletix.deeplink;

/**
 * Result of resolving a deep link url.
 */
public class LinkParseResult {

    /**
     * True when url holds an extracted native action rather than the web url.
     */
    public boolean valid;

    public String url;
}
