/*
 * Names three int mode values, 1, 2 and 3, as constants.
 */
package com.dorletix.android.dorletix.common;

public class ListMode {
    public static final int MODE_FIRST =1;
    public static final int MODE_SECOND=2;
    public static final int MODE_THIRD=3;
}
