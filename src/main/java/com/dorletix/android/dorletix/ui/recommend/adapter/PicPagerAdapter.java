package com.dorletix.android.dorletix.ui.recommend.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorletix.android.common.utils.EmailUtils;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.corerest.analysis.AnalysisReporter;
import com.dorletix.android.image.ImageLoader;
import com.dorletix.android.libshijiebang.analytics.EventTracker;
import com.dorletix.android.libshijiebang.pojo.MainPageScrollAdModel;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.msgcenter.chat.DeepLinkRouter;
import com.dorletix.android.dorletix.ui.h5.HelperH5Activity;

import java.util.ArrayList;

/**
 * 首页滚动条Adapter
 */
public class PicPagerAdapter extends PagerAdapter {
	private Context context;
	private ArrayList<MainPageScrollAdModel> ads;
	ArrayList<ImageView> imageViews;

	public PicPagerAdapter(Context context, ArrayList<MainPageScrollAdModel> ads) {
		this.context = context;
		// Null or empty input is logged, and ads is then set to an empty list.
		if (ads == null || ads.size() == 0) {
			Logger2.e("PicAdapter is null or size == 0 ");
			this.ads = new ArrayList<MainPageScrollAdModel>();
		} else {
			this.ads = ads;
		}
	}

	@Override
	public int getCount() {
		return ads.size();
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
		// A fresh view is built for each page, and destroyItem removes the object passed to it.
		final View root = LayoutInflater.from(context).inflate(R.layout.pic_switch_adapter, null);
		ImageView ivPic = (ImageView) root.findViewById(R.id.ivPic);
		TextView tvTitle = (TextView) root.findViewById(R.id.tvTitle);
		TextView tvSubTitle = (TextView) root.findViewById(R.id.tvSubTitle);

		final MainPageScrollAdModel ad = ads.get(position);
		ivPic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The reported index is one-based.
				AnalysisReporter.report(1051, "index", (position + 1) + "");
				// Schema takes precedence over downUrl. When downUrl is set, it goes through the
				// deep link router if it is one of the app's own links. Otherwise it opens as an
				// H5 page with a tracking event. If neither is set, only the report is sent.
				if (!TextUtils.isEmpty(ad.getSchema())) {
					DeepLinkRouter.getInstance().route(context, ad.getSchema());
				} else if (!TextUtils.isEmpty(ad.getDownUrl())) {
					if (EmailUtils.isInternalLink(ad.getDownUrl()))
					{
						DeepLinkRouter.getInstance().route(context, ad.getDownUrl());
					} else {
						EventTracker.trackHomepageBannerClick(root.getContext());
						HelperH5Activity.openUrl(context, ad.getDownUrl());
					}

				}

			}
		});

		// The image loads only when the ad, its image URL and the context are all present.
		if (ad != null && !TextUtils.isEmpty(ad.getImg()) && context != null) {
			ImageLoader.getInstance().display(context, ad.getImg(), ivPic, 15);
		}
		container.addView(root);
		return root;
	}
}
