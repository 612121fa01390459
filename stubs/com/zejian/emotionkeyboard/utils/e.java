/*
 * Stand-in for the emotion-keyboard library's screen-size helper (com.zejian.emotionkeyboard,
 * not served by any registry): a(ctx) is the screen width and b(ctx) the screen height, in pixels.
 */
package com.zejian.emotionkeyboard.utils;

import android.content.Context;

public class e {
    public static int a(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int b(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
