/*
 * Loads the four push animations from XML resources, as in and out variants for downward and
 * upward pushes, so callers can pair an entering view with a leaving one.
 */
package com.dorletix.android.dorletixBase.animation;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.dorletix.android.dorletixBase.R;

/**
 * 动画总线
 */

public class AnimationUtil {

    /**
     * push down
     */
    public static Animation getInPushDown(Context _context) {
        // AnimationUtils.loadAnimation inflates a new Animation on each call, so a caller can set
        // listeners or durations without affecting other callers.
        return AnimationUtils.loadAnimation(_context, R.anim.action_push_in_down);
    }

    public static Animation getOutPushDown(Context _context) {
        return AnimationUtils.loadAnimation(_context, R.anim.action_push_out_down);
    }

    /**
     * push up
     */
    public static Animation getInPushUp(Context _context) {
        return AnimationUtils.loadAnimation(_context, R.anim.action_push_in_up);
    }

    public static Animation getOutPushUp(Context _context) {
        return AnimationUtils.loadAnimation(_context, R.anim.action_push_out_up);
    }


}
