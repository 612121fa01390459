/*
 * Shows one image per entry of imageIds in a pager that does not loop. Each page inflates a fresh
 * layout, and removal detaches the view passed back. With imageIds empty, getCount is 0 and no
 * page is created.
 */
package com.dorletix.android.dorletix.ui.recommend.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorletix.android.dorletix.R;

public class MainTopBgPicPagerAdapter extends PagerAdapter {
	private Context context;

	private int[] imageIds = new int[]{
	};

	public MainTopBgPicPagerAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return imageIds.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = LayoutInflater.from(context).inflate(R.layout.pic_switch_adapter, null);
		ImageView ivPic = (ImageView) view.findViewById(R.id.ivPic);
		// The position indexes imageIds directly and ranges from 0 to getCount() - 1.
		ivPic.setImageResource(imageIds[position]);
		container.addView(view);
		return view;
	}
}
