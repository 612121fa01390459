/*
 * A concrete looping adapter that inflates the layout set by setLayoutId for every item and logs
 * clicks, leaving indicator colouring off.
 */
package com.dorletix.android.dorletix.ui.recommend.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

/**
 * The type parameter named Integer hides java.lang.Integer inside this class, so the cast below
 * spells out the full name.
 */
public class RecyclePagerAdapter<Integer> extends AbstractRecyclePagerAdapter {
	private int layoutId;
	private Context context;

	public RecyclePagerAdapter(Context context, ViewPager pager) {
		super(pager);
		this.context = context;
	}

	@Override
	public void setLayoutId(int id) {
		layoutId = id;
	}

	@Override
	protected View createItemView(Object integer) {
		// layoutId must be set before setItems, which calls this method for every view it builds.
		View v = View.inflate(context, layoutId, null);
		((java.lang.Integer) integer).intValue();
		return v;
	}

	@Override
	public void onItemClick(View v, int position) {
		items.get(position);
		Log.i("click", String.valueOf(position));
	}

	@Override
	public GradientDrawable getIndicatorDrawable(View v) {
		return null;
	}

}
