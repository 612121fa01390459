/*
 * Stand-in for the Bugly log (com.tencent.bugly.crashreport.BuglyLog), which is not served. Only the
 * members the app calls; lines go to logcat instead of the crash report's log buffer.
 */
package com.tencent.bugly.crashreport;

import android.util.Log;

public class BuglyLog {

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
