/*
 * Pages through introduction images in a pager that loops with one copy at each end. Each page has
 * an action button whose look and click depend on the page position, and a close button that
 * finishes the hosting Activity. With imageIds empty, as here, no views are built and the pager
 * has no pages.
 */
package com.dorletix.android.dorletix.ui.recommend.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.dorletix.android.libshijiebang.analytics.EventTracker;
import com.dorletix.android.libshijiebang.events.MarkerEvent;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.h5.HelperH5Activity;

import java.util.LinkedList;

import de.greenrobot.event.EventBus;

public class IntroduceDetailAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
	private ViewPager pager;
	private Context context;
	/**
	 * Stays empty when imageIds has no entries, which keeps getCount at 0.
	 */
	private LinkedList<View> views = new LinkedList<>();
	//介绍图片
	private int[] imageIds = new int[]{
	};

	public IntroduceDetailAdapter(Context context, ViewPager pager) {
		this.context = context;
		this.pager = pager;
		// Builds a copy of the last image, then every image, then a copy of the first, so n images
		// give n + 2 views.
		if (imageIds != null && imageIds.length > 0) {
			views = new LinkedList<>();
			View view = LayoutInflater.from(this.context).inflate(R.layout.layout_introduce_content__adapter, null);
			ImageView ivPic = (ImageView) view.findViewById(R.id.ivPic);
			ivPic.setImageResource(imageIds[imageIds.length - 1]);
			views.add(view);

			for (int i = 0; i < imageIds.length; i++) {
				View view2 = LayoutInflater.from(this.context).inflate(R.layout.layout_introduce_content__adapter, null);
				ImageView ivPic2 = (ImageView) view2.findViewById(R.id.ivPic);
				ivPic2.setImageResource(imageIds[i]);
				views.add(view2);
			}

			View view3 = LayoutInflater.from(this.context).inflate(R.layout.layout_introduce_content__adapter, null);
			ImageView ivPic3 = (ImageView) view3.findViewById(R.id.ivPic);
			ivPic3.setImageResource(imageIds[0]);
			views.add(view3);
		}
		this.pager.setOnPageChangeListener(this);
	}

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
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		View view = views.get(position);
		Button btDialog = (Button) view.findViewById(R.id.bt_introduce_dialog);
		ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close);
		// Positions 0, 1, 3 and 6 get the example style and post a MarkerEvent on click. Every
		// other position gets the advisor style and opens the advisor page after tracking the
		// click.
		if (position == 0 || position == 1 || position == 3 || position == 6) {
			btDialog.setBackgroundResource(R.drawable.filter_selected);
			btDialog.setText(R.string.app_see_example);
		} else {
			btDialog.setBackgroundResource(R.drawable.bg_btn_blue);
			btDialog.setText(R.string.private_custom);
		}
		btDialog.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (position == 0 || position == 1 || position == 3 || position == 6) {
					EventBus.getDefault().post(new MarkerEvent());
				} else {
					EventTracker.trackTriplistDesitinationClick(context);
					HelperH5Activity.openAdvisor(context);

				}
			}
		});
		// The cast requires the context passed in to be an Activity; tapping close finishes it.
		ivClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((Activity) context).finish();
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
	public void onPageSelected(int position) {
		// Position 0 jumps to the last real image at size - 2. The fixed bound 6 sends position 7
		// back to position 1; this lines up with the trailing copy only when there are six images,
		// giving eight views.
		if (position < 1) {
			pager.setCurrentItem(views.size() - 2, false);
		} else if (position > 6) {
			pager.setCurrentItem(1, false);
		}
	}
}
