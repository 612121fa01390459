/*
 * Stand-in for the emotion-keyboard library's screen-size helper (com.zejian.emotionkeyboard,
 * not served by any registry): the screen width and the screen height, in pixels.
 */
package com.zejian.emotionkeyboard.utils;

import android.content.Context;

public class ScreenUtils {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
