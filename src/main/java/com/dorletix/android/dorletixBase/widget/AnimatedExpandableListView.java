/*
 * Animates the opening and closing of expandable-list groups with view animations on the on-screen
 * child rows only. Expanding calls expandGroup first. Once posted past the next layout, it finds
 * the group's visible child rows and starts a slide-down fade-in on each. Collapsing runs in the
 * other order: it animates the rows that are still there, and only when the first row's animation
 * ends does it post collapseGroup. Both paths find rows through visibleChildRows and build
 * animations through slide.
 */
package com.dorletix.android.dorletixBase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.List;

/**
 * ExpandableListView whose groups can open and close with an animation: the child rows of an
 * opened group slide down into place and fade in; those of a closing group slide up and fade out
 * before the group collapses. Its adapter is an AnimatedExpandableListAdapter.
 */
public class AnimatedExpandableListView extends ExpandableListView {

    /**
     * Length of each slide and fade in milliseconds, shared by expand and collapse.
     */
    private static final long ANIMATION_DURATION = 300;

    /**
     * Adapter for AnimatedExpandableListView: children come from getRealChildView and
     * getRealChildrenCount.
     */
    public static abstract class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {

        public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild,
                                              View convertView, ViewGroup parent);

        public abstract int getRealChildrenCount(int groupPosition);

        /**
         * Final, so subclasses supply children only through the getReal methods; these overrides
         * just forward to them.
         */
        @Override
        public final View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                                       View convertView, ViewGroup parent) {
            return getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
        }

        @Override
        public final int getChildrenCount(int groupPosition) {
            return getRealChildrenCount(groupPosition);
        }
    }

    public AnimatedExpandableListView(Context context) {
        super(context);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Expands groupPos; its child rows animate in once laid out. Same result as expandGroup. */
    public boolean expandGroupWithAnimation(final int groupPos) {
        boolean expanded = expandGroup(groupPos);
        // Posted because the newly opened group's child rows get views only at the next layout;
        // searching now would find none of them.
        post(new Runnable() {
            @Override
            public void run() {
                for (View child : visibleChildRows(groupPos)) {
                    // Each row starts one own-height above its place (fromY -1) and fully
                    // transparent, and ends in place at full opacity.
                    child.startAnimation(slide(-1f, 0f, 0f, 1f, null));
                }
            }
        });
        return expanded;
    }

    /**
     * Animates the visible child rows of groupPos out, then collapses it. Returns whether the
     * group was expanded.
     */
    public boolean collapseGroupWithAnimation(final int groupPos) {
        boolean wasExpanded = isGroupExpanded(groupPos);
        List<View> rows = visibleChildRows(groupPos);
        // With no child row on screen, such as a closed group or one scrolled out of view, the
        // group collapses at once with nothing to wait for.
        if (rows.isEmpty()) {
            collapseGroup(groupPos);
            return wasExpanded;
        }
        for (int i = 0; i < rows.size(); i++) {
            // Only the first row carries the end listener. All rows share one duration and start
            // together, so one callback is enough to trigger a single collapse.
            Animation.AnimationListener end = i > 0 ? null : new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Posted so the collapse changes the list's layout after the animation
                    // callback returns, not from inside it.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            collapseGroup(groupPos);
                        }
                    });
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            };
            rows.get(i).startAnimation(slide(0f, -1f, 1f, 0f, end));
        }
        return wasExpanded;
    }

    private List<View> visibleChildRows(int groupPos) {
        List<View> rows = new ArrayList<View>();
        int first = getFirstVisiblePosition();
        for (int i = 0; i < getChildCount(); i++) {
            // Screen child i sits at flat list position first + i; the packed position tells
            // whether it is a child row and of which group.
            long packed = getExpandableListPosition(first + i);
            if (getPackedPositionType(packed) == PACKED_POSITION_TYPE_CHILD
                    && getPackedPositionGroup(packed) == groupPos) {
                rows.add(getChildAt(i));
            }
        }
        return rows;
    }

    private static Animation slide(float fromY, float toY, float fromAlpha, float toAlpha,
                                   Animation.AnimationListener listener) {
        AnimationSet set = new AnimationSet(true);
        // Offsets are fractions of the row's own height, so -1 means one full row above.
        set.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY));
        set.addAnimation(new AlphaAnimation(fromAlpha, toAlpha));
        set.setDuration(ANIMATION_DURATION);
        set.setFillAfter(false);
        if (listener != null) {
            set.setAnimationListener(listener);
        }
        return set;
    }
}
