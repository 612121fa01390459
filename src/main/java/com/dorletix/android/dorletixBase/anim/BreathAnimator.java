package com.dorletix.android.dorletixBase.anim;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * "Breathing" hint: the background of each given view fades from clear to color at maxAlpha and
 * back, once, over duration ms; afterwards each view gets its own background back. Null views are
 * skipped.
 */
public class BreathAnimator {

    public static void startBreath(final int color, final float maxAlpha, long duration, View... views) {
        for (final View view : views) {
            if (view == null) {
                continue;
            }
            final Drawable original = view.getBackground();
            ValueAnimator animator = ValueAnimator.ofFloat(0f, maxAlpha, 0f);
            animator.setDuration(duration);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float alpha = (Float) animation.getAnimatedValue();
                    view.setBackgroundColor(Color.argb((int) (alpha * 255), Color.red(color),
                            Color.green(color), Color.blue(color)));
                }
            });
            animator.addListener(new android.animation.AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(android.animation.Animator animation) {
                    view.setBackground(original);
                }
            });
            animator.start();
        }
    }
}
