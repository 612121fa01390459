/*
 * Slides the bottom child of a CoordinatorLayout in and out as a RecyclerView scrolls. The child
 * starts offset down by 65 dp. On every nested scroll the behavior asks the list whether it can
 * still scroll down. If it can, the child animates to the full offset; once the list reaches its
 * end, the child animates back to 0. currentTranslation is shared by the animator callbacks and
 * layoutDependsOn, so relayouts keep the child at its latest offset.
 */
package com.dorletix.android.dorletix.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.dorletix.android.common.utils.DensityUtils;

public class BibleBottomBehavior extends CoordinatorLayout.Behavior {

    private ValueAnimator translateAnimator;

    private float currentTranslation;
    private float maxTranslation;

    public BibleBottomBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 65 dp is converted to pixels, e.g. 195 px at density 3, and the child starts fully
        // offset.
        this.maxTranslation = DensityUtils.dipToPx(context, 65);
        this.currentTranslation = maxTranslation;

        // This first animator is never started, so the first isRunning() check in onNestedScroll
        // is false.
        translateAnimator = ValueAnimator.ofFloat(0, maxTranslation);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        // This runs whenever the layout checks dependencies, putting the child back at its current
        // offset each time.
        child.setTranslationY(currentTranslation);
        return dependency instanceof RecyclerView;
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View directTargetChild, @NonNull View target, int nestedScrollAxes, int type) {
        // Accepting every nested scroll on any axis means onNestedScroll runs for all of them.
        return true;
    }


    @Override
    public void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull final View child, @NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        // The scroll target is cast to RecyclerView, so a nested scroll from any other view type
        // throws ClassCastException.
        RecyclerView recyclerView = (RecyclerView) target;
        if (recyclerView.canScrollVertically(1)) {
            // Skipping while an animation runs or the child is already at the target stops
            // repeated scroll events from restarting the slide. Past this guard the last animation
            // has ended at 0, so the new one starts from 0.
            if (translateAnimator.isRunning() || currentTranslation == maxTranslation) {
                return;
            }
            Log.i("xyz", "可以继续滚动");
            translateAnimator = ValueAnimator.ofFloat(0, maxTranslation);
            translateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    currentTranslation = (float) animation.getAnimatedValue();
                    child.setTranslationY(currentTranslation);
                }
            });
            translateAnimator.setDuration(500);
            translateAnimator.start();
        } else {

            // Mirror case: the list cannot scroll further down, so the child animates from the
            // full offset back to 0 unless it is already there.
            if (translateAnimator.isRunning() || currentTranslation == 0) {
                return;
            }
            Log.i("xyz", "到底了");
            translateAnimator = ValueAnimator.ofFloat(maxTranslation, 0);
            translateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    currentTranslation = (float) animation.getAnimatedValue();
                    child.setTranslationY(currentTranslation);
                }
            });
            translateAnimator.setDuration(500);
            translateAnimator.start();
        }

    }


}
