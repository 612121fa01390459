/*
 * Holds a cache expiry of fifteen days, stored in seconds (1296000).
 */
package com.dorletix.android.libshijiebang.asyncTools.a;

import android.content.Context;

public class CacheConfig {
    private static final long cacheExpirySeconds = 15 * 24 * 60 * 60;

    public static void prepare(Context context) {
    }
}
