/*
 * Shared constants: BEAN is a Bundle key and PAGESIZE is a page length of 20.
 */
package com.dorletix.android.dorletixBase.data;

/**
 * 常量
 */
public class GlobalConstants {

    // Bundle's key
    public static final String BEAN = "bean";

    public static final int PAGESIZE = 20;
}
