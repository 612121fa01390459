/*
 * Implements all three Animation.AnimationListener callbacks with empty bodies, letting an
 * anonymous subclass override just start, end or repeat.
 */
package com.dorletix.android.dorletixBase.animation;

import android.view.animation.Animation;

/**
 * 空实现的AnimationListener, 子类只覆盖需要的回调
 */
public class AnimationListenerImpl implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
