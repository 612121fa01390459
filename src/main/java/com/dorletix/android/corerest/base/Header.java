package com.dorletix.android.corerest.base;

import java.util.LinkedHashMap;

/**
 * 请求头: name to value, in insertion order; handed to okhttp3.Headers.of(Map).
 */
public class Header extends LinkedHashMap<String, String> {
}
