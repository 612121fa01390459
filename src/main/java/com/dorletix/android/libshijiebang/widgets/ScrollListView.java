/*
 * A ListView that ignores the height limit from its parent and measures tall enough to lay out
 * every row, so a surrounding scroll container does the scrolling.
 */
package com.dorletix.android.libshijiebang.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 功能： 以最大高度测量，使全部条目都显示出来的 ListView
 */

public class ScrollListView extends ListView {


    public ScrollListView(final Context context) {
        super(context);
    }

    public ScrollListView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollListView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 fits in the 30 size bits of a MeasureSpec, whose top two bits
        // hold the mode. AT_MOST lets the list take the sum of its row heights up to that bound.
        final int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
