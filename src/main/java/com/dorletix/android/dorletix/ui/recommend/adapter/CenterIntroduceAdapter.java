/*
 * Shows six introduction pages, each an icon with a title, in a pager that loops: both ends are
 * padded with two copies, and selecting a copy snaps back to the real page. On selection it works
 * out the real page index 0..5 and paints that page's circle background in the matching colour. It
 * clears the other circles and posts the index on the default EventBus. Tapping a page's circle
 * opens the web page for that index.
 */
package com.dorletix.android.dorletix.ui.recommend.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.IntroducePageSelectedEvent;
import com.dorletix.android.dorletix.ui.h5.HelperH5Activity;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class CenterIntroduceAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
	private ViewPager pager;
	private Context context;
	private LinkedList<View> views;
	private List<Integer> pictureIds;
	private int currentPosition = 0;
	/**
	 * Holds one colour per real page, indexed by the 0..5 page index computed in onPageSelected.
	 */
	private int[] colors = {Color.rgb(70, 179, 158), Color.rgb(232, 76, 61), Color.rgb(154, 89, 181), Color.rgb(53, 152, 219), Color.rgb(241, 196, 15), Color.rgb(230, 127, 34)};
	//应用内介绍标题
	private int[] titleIds = {R.string.app_introduce_navigate, R.string.app_introduce_price, R.string.app_introduce_trip, R.string.app_introduce_flexible, R.string.app_introduce_watch, R.string.app_introduce_app};

	/**
	 * The icon, title and url arrays are read in parallel by page index, so all three must keep
	 * six entries in the same order.
	 */
	private Integer[] iconIds = new Integer[]{
			R.drawable.selling_point_navigate_icon,
			R.drawable.selling_point_price_icon,
			R.drawable.selling_point_trip_icon,
			R.drawable.selling_point_flexible_icon,
			R.drawable.selling_point_watch_icon,
			R.drawable.selling_point_app_icon
	};

	//应用内介绍见面礼。H5链接
	private String[] urls = new String[]{
			"http://m.travel-site.example/on/benefit/?tab=2&rf=appjqzl",
			"http://m.travel-site.example/on/benefit/?tab=6&rf=appbzjj",
			"http://m.travel-site.example/on/benefit/?tab=4&rf=appkhsc",
			"http://m.travel-site.example/on/benefit/?tab=3&rf=appdzxc",
			"http://m.travel-site.example/on/benefit/?tab=5&rf=appjjfw",
			"http://m.travel-site.example/on/benefit/?rf=appsjdy"
	};

	/**
	 * Builds ten views in order: copies of pages 4 and 5, pages 0 through 5, then copies of pages
	 * 0 and 1, so real page i sits at position i + 2.
	 */
	public CenterIntroduceAdapter(Context context, ViewPager pager) {
		this.context = context;
		this.pager = pager;
		pictureIds = Arrays.asList(iconIds);
		if (pictureIds != null) {
			views = new LinkedList<>();
			View view = View.inflate(context, R.layout.center_pic_switch_adapter, null);
			ImageView ivPic = (ImageView) view.findViewById(R.id.ivPic);
			ivPic.setImageResource(pictureIds.get(pictureIds.size() - 2));
			TextView tv_center_introduce = (TextView) view.findViewById(R.id.tv_center_introduce);
			tv_center_introduce.setText(titleIds[titleIds.length - 2]);
			views.add(view);

			View view1 = View.inflate(context, R.layout.center_pic_switch_adapter, null);
			ImageView ivPic1 = (ImageView) view1.findViewById(R.id.ivPic);
			ivPic1.setImageResource(pictureIds.get(pictureIds.size() - 1));
			TextView tv_center_introduce1 = (TextView) view1.findViewById(R.id.tv_center_introduce);
			tv_center_introduce1.setText(titleIds[titleIds.length - 1]);
			views.add(view1);

			for (int i = 0; i < pictureIds.size(); i++) {
				View view2 = View.inflate(context, R.layout.center_pic_switch_adapter, null);
				ImageView ivPic2 = (ImageView) view2.findViewById(R.id.ivPic);
				ivPic2.setImageResource(pictureIds.get(i));
				TextView tv_center_introduce2 = (TextView) view2.findViewById(R.id.tv_center_introduce);
				tv_center_introduce2.setText(titleIds[i]);
				views.add(view2);
			}

			View view3 = View.inflate(context, R.layout.center_pic_switch_adapter, null);
			ImageView ivPic3 = (ImageView) view3.findViewById(R.id.ivPic);
			ivPic3.setImageResource(pictureIds.get(0));
			TextView tv_center_introduce3 = (TextView) view3.findViewById(R.id.tv_center_introduce);
			tv_center_introduce3.setText(titleIds[0]);
			views.add(view3);

			View view4 = View.inflate(context, R.layout.center_pic_switch_adapter, null);
			ImageView ivPic4 = (ImageView) view4.findViewById(R.id.ivPic);
			ivPic4.setImageResource(pictureIds.get(1));
			TextView tv_center_introduce4 = (TextView) view4.findViewById(R.id.tv_center_introduce);
			tv_center_introduce4.setText(titleIds[1]);
			views.add(view4);
		}
		// The listener is attached only after every view exists, because onPageSelected walks the
		// full list.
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
		// Views are built once in the constructor and reused, so removal only detaches them from
		// the container.
		container.removeView(views.get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		View view = views.get(position);
		RelativeLayout rl_center_circle = (RelativeLayout) view.findViewById(R.id.rl_center_circle);
		rl_center_circle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Position 2 maps to url 0. On the padding positions 0, 1, 8 and 9 the index
					// falls outside urls, and the resulting exception is caught and printed, so
					// nothing opens.
					HelperH5Activity.openUrl(context, urls[position - 2]);
				} catch (Exception e) {
					e.printStackTrace();
				}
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
		// Posting to the main looper runs the jump and the repaint after the current selection
		// callback has returned.
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				// Positions 0 and 1 are the leading copies: the pager jumps to position 7, which
				// holds real page 5, and the index is set to 5.
				if (position < 2) {
					pager.setCurrentItem(views.size() - 3, false);
					currentPosition = 5;
				} else if (position > pictureIds.size() + 1) {
					pager.setCurrentItem(2, false);
					currentPosition = 0;
				} else {
					// Real positions 2..7 map to indices 0..5; for example, position 4 gives 2.
					currentPosition = position - 2;
				}
				for (int i = 0; i < views.size(); i++) {
					View v = views.get(i);
					View rl_center_circle = v.findViewById(R.id.rl_center_circle);
					// Each page layout's circle background must be a GradientDrawable, or this
					// cast throws. Only the view at the originally selected position, which may be
					// a copy, gets a colour; colour 0 makes the rest transparent.
					GradientDrawable gd = (GradientDrawable) rl_center_circle.getBackground();
					if (i == position) {
						gd.setColor(colors[currentPosition]);
					} else {
						gd.setColor(0);
					}
				}

				// Subscribers receive the 0..5 index, including after a jump.
				EventBus.getDefault().post(new IntroducePageSelectedEvent(currentPosition));
			}

		});
	}
}
