/*
 * A GridView that, while expanded is true, measures against a near-unbounded AT_MOST height so it
 * takes the full height of all its rows.
 */
package com.dorletix.android.dorletix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 自定义全展开GridView
 */
public class MyGridView extends GridView {

    public boolean expanded = true;

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyGridView(Context context) {
        this(context, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Integer.MAX_VALUE >> 2 is the largest size the 30-bit size field of a MeasureSpec holds;
        // the top two bits carry the mode.
        if (expanded) {
            // make the grid wrap its children
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
