/*
 * Fades views in or out, or runs a supplied animation, by posting each step to the view so it runs
 * later on the thread that handles the view's queue; a null view is ignored.
 */
package com.dorletix.android.dorletixBase.animation;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public class ViewAnimationUtil {


    public static void gone(final View view) {
        Runnable mViewGone = new Runnable() {
            @Override
            public void run() {
                AlphaAnimation animationClose = new AlphaAnimation(1, 0);
                animationClose.setDuration(200);
                view.setAnimation(animationClose);
                animationClose.startNow();
                // Visibility changes right after the 200 ms fade starts, not when the fade ends.
                view.setVisibility(View.GONE);
            }
        };

        if (null != view) {
            view.post(mViewGone);
        }
    }

    public static void show(final View view) {
        Runnable mViewCome = new Runnable() {
            @Override
            public void run() {
                AlphaAnimation animationShow = new AlphaAnimation(0, 1);
                // The fade-in lasts 1000 ms, five times as long as the 200 ms fade-out.
                animationShow.setDuration(1000);
                view.setAnimation(animationShow);
                animationShow.startNow();
                view.setVisibility(View.VISIBLE);
            }
        };

        if (null != view) {
            view.post(mViewCome);
        }
    }

    public static void doAnimation(final View view, final Animation _animation, final AnimationListenerImpl _animationListener) {

        Runnable mViewCome = new Runnable() {
            @Override
            public void run() {
                view.setAnimation(_animation);
                // The listener is attached before startNow so that it can receive the start
                // callback for this run.
                _animation.setAnimationListener(_animationListener);
                _animation.startNow();
            }
        };

        if (null != view) {
            view.post(mViewCome);
        }
    }
}
