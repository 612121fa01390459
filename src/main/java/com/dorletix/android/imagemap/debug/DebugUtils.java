package com.dorletix.android.imagemap.debug;

/** Switch for the gesture views' debug overlay; off unless turned on. */
public class DebugUtils {

    private static boolean debug;

    public static boolean isDebug() {
        return debug;
    }

    public static void setDebug(boolean debug) {
        DebugUtils.debug = debug;
    }
}
