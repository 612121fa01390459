/*
 * Turns a list of items into a looping ViewPager: item views are built once and padded at both
 * ends with copies of the opposite end's items. When a padding copy is selected, the pager snaps
 * back to a real page. The constructor registers the adapter as the pager's page listener.
 * setVisibleCount fixes how many copies pad each side, and setItems builds the views, so
 * setVisibleCount must be called first.
 */
package com.dorletix.android.dorletix.ui.recommend.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public abstract class AbstractRecyclePagerAdapter<T> extends PagerAdapter implements ViewPager.OnPageChangeListener {
	private static final int DEFAULT_COUNT = 3;
	private ViewPager pager;
	private int reserved;
	private int visibleCount = DEFAULT_COUNT;
	/**
	 * Number of copies added at each end; it is set only in setVisibleCount and stays 0 until
	 * then, in which case setItems adds no copies and onPageSelected never jumps.
	 */
	private int sideCount;
	private int unselectedColor = 0;
	private int selectedColor = Color.RED;
	public LinkedList<View> views;
	public List<T> items;

	public AbstractRecyclePagerAdapter(ViewPager pager) {
		this.pager = pager;
		this.pager.setOnPageChangeListener(this);
	}

	public void setVisibleCount(int count) {
		visibleCount = count;
		// Rounds half the visible count up: 3 gives 2, 4 gives 2, 5 gives 3.
		sideCount = (visibleCount + 1) / 2;
	}

	public abstract void setLayoutId(int layoutId);

	public void setItems(List<T> items) {
		int size = items.size();
		this.items = items;
		// Builds the same layout as the array overload, but appends to the existing views list
		// instead of creating a new one.
		for (int i = sideCount; i > 0; i--) {
			views.add(createItemView(items.get(size - i)));
		}
		for (int i = 0; i < size; i++) {
			views.add(createItemView(items.get(i)));
		}
		for (int i = 0; i < sideCount; i++) {
			views.add(createItemView(items.get(i)));
		}
		notifyDataSetChanged();
	}

	public void setItems(T[] items) {
		int size = items.length;
		views = new LinkedList<>();
		this.items = Arrays.asList(items);
		// Views end up as the last sideCount items, every item, then the first sideCount items;
		// items A B C D with sideCount 2 give C D A B C D A B. This needs sideCount no larger than
		// the item count.
		for (int i = sideCount; i > 0; i--) {
			views.add(createItemView(this.items.get(size - i)));
		}
		for (int i = 0; i < size; i++) {
			views.add(createItemView(this.items.get(i)));
		}
		for (int i = 0; i < sideCount; i++) {
			views.add(createItemView(this.items.get(i)));
		}
		notifyDataSetChanged();
	}

	protected abstract View createItemView(T item);

	public abstract void onItemClick(View v, int position);

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(views.get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final View view = views.get(position);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Subtracts the leading copies so real pages report their index into items
				// (position 2 with sideCount 2 gives 0); padding copies give values below 0 or at
				// least items.size().
				onItemClick(view, position - sideCount);
			}
		});
		container.addView(view);
		return view;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(final int position) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				// With 8 views and sideCount 2, selecting position 1 jumps to 5 and selecting 6
				// jumps to 2, the real pages that hold the same items.
				if (position < sideCount) {
					pager.setCurrentItem(views.size() - (sideCount + 1), false);
				} else if (position > views.size() - (sideCount + 1)) {
					pager.setCurrentItem(sideCount, false);
				}
				// Colours the view at the selected position, which can be a padding copy the jump
				// above has already left; nothing is coloured while getIndicatorDrawable returns
				// null.
				for (int i = 0; i < views.size(); i++) {
					View v = views.get(i);
					GradientDrawable gd = getIndicatorDrawable(v);
					if (gd != null) {
						if (i == position) {
							gd.setColor(selectedColor);
						} else {
							gd.setColor(unselectedColor);
						}
					}
				}
			}

		});
	}

	public void setUnselectedColor(int color) {
		unselectedColor = color;
	}

	public void setSelectedColor(int color) {
		selectedColor = color;
	}

	/**
	 * This default hook returns null, which turns indicator colouring off.
	 */
	public GradientDrawable getIndicatorDrawable(View v) {
		return null;
	}
}
