/*
 * Makes a CoordinatorLayout child follow any LinearLayout sibling, moving the child to that
 * sibling's translationY whenever the sibling changes.
 */
package com.dorletix.android.dorletix.widget;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

public class RecyclerViewFollowBehavior extends CoordinatorLayout.Behavior {
    public RecyclerViewFollowBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependency instanceof LinearLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        Log.i("lxm", "RecyclerViewFollowBehavior = " + dependency.getTranslationY());
        // Sets the child's absolute Y from the dependency's translation, not from its position;
        // returning true tells the parent that the child moved.
        child.setY(dependency.getTranslationY());
        return true;
    }
}
