/*
 * Stand-in for the Bugly crash-report SDK (com.tencent.bugly.crashreport.CrashReport), which is not
 * served. Only the member the app calls: a caught exception is written to logcat instead of being
 * uploaded.
 */
package com.tencent.bugly.crashreport;

import android.util.Log;

public class CrashReport {
    private static final String TAG = "CrashReport";

    public static void postCatchedException(Throwable thr) {
        Log.e(TAG, "caught exception", thr);
    }
}
