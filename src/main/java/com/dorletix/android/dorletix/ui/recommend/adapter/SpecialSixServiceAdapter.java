/*
 * Builds a two-page pager with three service cells on each page, filling icons, titles and
 * descriptions from parallel [page][cell] arrays. Tapping a cell opens its web page, records a
 * tracking event and reports a numeric id derived from its page and cell.
 */
package com.dorletix.android.dorletix.ui.recommend.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorletix.android.corerest.analysis.AnalysisReporter;
import com.dorletix.android.libshijiebang.analytics.EventTracker;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.h5.HelperH5Activity;

public class SpecialSixServiceAdapter extends PagerAdapter {
	private Context context;
	/**
	 * Rows are pages and columns are cells. getCount reads this array's length, so every other
	 * array needs at least as many rows and three columns.
	 */
	private int[][] iconIds = {
			{
					R.drawable.selling_point_app_sjdh,
					R.drawable.selling_point_jqzl,
					R.drawable.selling_point_custom_icon
			},
			{
					R.drawable.selling_point_guide_icon,
					R.drawable.selling_point_jjfw,
					R.drawable.selling_point_more_icon
			}
	};

	//标题
	private int[][] titleIds = {
			{
					R.string.app_six_service_sjdh,
					R.string.app_six_service_jqzl,
					R.string.app_six_service_dzxc
			},
			{
					R.string.app_six_service_khsc,
					R.string.app_six_service_jjfw,
					R.string.app_six_service_bzjj
			}
	};
	//描述
	private int[][] descIds = {
			{
					R.string.app_six_service_sjdh_desc,
					R.string.app_six_service_jqzl_desc,
					R.string.app_six_service_dzxc_desc
			},
			{
					R.string.app_six_service_khsc_desc,
					R.string.app_six_service_jjfw_desc,
					R.string.app_six_service_bzjj_desc
			}
	};

	//六宫格链接
	private String[][] urls = {
			{
					"http://m.travel-site.example/on/benefit/?rf=appsjdy",
					"http://m.travel-site.example/on/benefit/?tab=2&rf=appjqzl",
					"http://m.travel-site.example/on/benefit/?tab=3&rf=appdzxc"
			},
			{
					"http://m.travel-site.example/on/benefit/?tab=4&rf=appkhsc",
					"http://m.travel-site.example/on/benefit/?tab=5&rf=appjjfw",
					"http://m.travel-site.example/on/benefit/?tab=6&rf=appbzjj"
			}
	};

	public SpecialSixServiceAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return iconIds.length;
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
	public Object instantiateItem(ViewGroup container, final int position) {
		// A new view is inflated on each call and removed in destroyItem, so no view is reused
		// across pages.
		View view = LayoutInflater.from(context).inflate(R.layout.layout_top_pic_switch_adapter, null);
		LinearLayout layout1 = (LinearLayout) view.findViewById(R.id.layout_1);
		layout1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HelperH5Activity.openUrl(context, urls[position][0]);
				EventTracker.trackHomepageCharacterSeviceBarClick(context);
				// Ids follow position * 3 + cell + 1065, so they run 1065..1067 on page 0 and
				// 1068..1070 on page 1; cell 2 on page 1 gives 1 * 3 + 2 + 1065 = 1070.
				AnalysisReporter.report(position * 3 + 1065);
			}
		});
		LinearLayout layout2 = (LinearLayout) view.findViewById(R.id.layout_2);
		layout2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HelperH5Activity.openUrl(context, urls[position][1]);
				EventTracker.trackHomepageCharacterSeviceBarClick(context);
				AnalysisReporter.report(position * 3 + 1 + 1065);
			}
		});
		LinearLayout layout3 = (LinearLayout) view.findViewById(R.id.layout_3);
		layout3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HelperH5Activity.openUrl(context, urls[position][2]);
				EventTracker.trackHomepageCharacterSeviceBarClick(context);
				AnalysisReporter.report(position * 3 + 2 + 1065);
			}
		});
		ImageView icon1 = (ImageView) view.findViewById(R.id.icon_1);

		// Icons, titles and descriptions use the same [position][cell] slots as the click
		// handlers' urls, so a cell's content and its link stay paired only while the arrays share
		// the same order.
		icon1.setImageResource(iconIds[position][0]);
		ImageView icon2 = (ImageView) view.findViewById(R.id.icon_2);

		icon2.setImageResource(iconIds[position][1]);
		ImageView icon3 = (ImageView) view.findViewById(R.id.icon_3);

		icon3.setImageResource(iconIds[position][2]);

		TextView text1 = (TextView) view.findViewById(R.id.text_1);
		text1.setText(titleIds[position][0]);
		TextView descText1 = (TextView) view.findViewById(R.id.text_1_desc);
		descText1.setText(descIds[position][0]);
		TextView text2 = (TextView) view.findViewById(R.id.text_2);
		text2.setText(titleIds[position][1]);
		TextView descText2 = (TextView) view.findViewById(R.id.text_2_desc);
		descText2.setText(descIds[position][1]);
		TextView text3 = (TextView) view.findViewById(R.id.text_3);
		text3.setText(titleIds[position][2]);
		TextView descText3 = (TextView) view.findViewById(R.id.text_3_desc);
		descText3.setText(descIds[position][2]);
		container.addView(view);
		return view;
	}
}
