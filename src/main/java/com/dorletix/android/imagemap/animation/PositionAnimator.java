package com.dorletix.android.imagemap.animation;

import android.view.View;

/**
 * Animator of the inner position of a gesture view, handed out by
 * {@link com.dorletix.android.imagemap.views.interfaces.PositionAnimatorOwner}. Nothing in the app
 * starts an animation through it yet, so it only keeps the view it belongs to.
 */
public class PositionAnimator {

    private final View view;

    public PositionAnimator(View view) {
        this.view = view;
    }
}
