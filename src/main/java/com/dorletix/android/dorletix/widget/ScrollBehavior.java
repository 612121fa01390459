/*
 * Watches vertical nested scrolls inside a CoordinatorLayout and posts a BehaviorEvent with false
 * on the default EventBus whenever a single pre-scroll step is more than 20 pixels downward. It
 * consumes none of the scroll distance.
 */
package com.dorletix.android.dorletix.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

import com.dorletix.android.dorletix.event.BehaviorEvent;

import de.greenrobot.event.EventBus;

public class ScrollBehavior extends CoordinatorLayout.Behavior<View> {

    public ScrollBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes) {
        // Accepting vertical scrolls here is what lets onNestedPreScroll receive the later steps.
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        // Each step that qualifies posts again, so a subscriber can get many events in one
        // gesture; upward steps post nothing.
        if (dy > 20) {
            EventBus.getDefault().post(new BehaviorEvent(false));
        }

    }

}
