package com.dorletix.android.dorletixBase.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewPager for a strip of cards where the neighbours of the current page stay visible (with a
 * page margin and clipping off): the page in the middle is full size, and pages shrink linearly
 * with their distance from the middle, down to MIN_SCALE one page away.
 */
public class ZoomScrollViewPager extends ViewPager {

    private static final float MIN_SCALE = 0.85f;

    public ZoomScrollViewPager(Context context) {
        this(context, null);
    }

    public ZoomScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipChildren(false);
        setPageTransformer(false, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // position is relative to the page's own width; padding shifts the middle.
                float offset = (float) getPaddingLeft() / Math.max(1, getMeasuredWidth() - getPaddingLeft() - getPaddingRight());
                float distance = Math.min(1f, Math.abs(position - offset));
                float scale = 1f - (1f - MIN_SCALE) * distance;
                page.setScaleX(scale);
                page.setScaleY(scale);
            }
        });
    }
}
