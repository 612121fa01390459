/*
 * Makes an ExpandableListView measure tall enough for all its rows, so that an enclosing
 * ScrollView does the scrolling.
 */
package com.dorletix.android.libshijiebang.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

/**
 * 放在scrollView中使用的expandableListView
 * 以最大高度测量，使列表完整展开
 */
public class ExpandableListViewInScrollView extends ExpandableListView {
	public ExpandableListViewInScrollView(Context context) {
		super(context);
	}

	public ExpandableListViewInScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ExpandableListViewInScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MeasureSpec keeps its mode in the top two bits, and MAX_VALUE >> 2 is a bound that fits
		// in the size bits; AT_MOST with that bound lets the list report the full height of its
		// rows.
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
