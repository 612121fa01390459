/*
 * Ripple helpers: the shorter overloads fill in defaults and delegate to the four-argument ripple,
 * using low-alpha black from the #AARRGGBB string, 350 ms and delayed click on.
 */
package com.dorletix.android.dorletix.utils;

import android.graphics.Color;
import android.view.View;

public class MaterialUtil {

    public static final int DEFAULT_RIPPLE_COLOR = Color.parseColor("#10000000");

    public static final boolean DEFAULT_DELAY_CLICK = true;

    public static final int DEFAULT_DURATION = 350;

    public static void ripple(View _view) {
        ripple(_view, DEFAULT_DURATION);
    }

    /**
     * Unlike the duration overload, this one lets the caller turn the delayed click off while
     * keeping the default colour and duration.
     */
    public static void ripple(View _view, boolean isDelayClick) {
        ripple(_view, DEFAULT_RIPPLE_COLOR, DEFAULT_DURATION, isDelayClick);
    }

    public static void ripple(View _view, int duration) {
        ripple(_view, DEFAULT_RIPPLE_COLOR, duration, true);
    }

    public static void ripple(View _view, int rippleColor, int duration,
                              boolean isDelayClick) {
    }

}
