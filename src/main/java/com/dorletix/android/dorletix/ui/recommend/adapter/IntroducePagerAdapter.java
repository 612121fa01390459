/*
 * Supplies six fixed introduction pages to a ViewPager, built from four parallel resource arrays
 * of backgrounds, icons, titles and details. The page at index i uses element i of each array.
 * instantiateItem inflates a page, fills it in, adds it to the container and returns the view
 * itself as the page key. isViewFromObject and destroyItem rely on that key by comparing and
 * removing the same view.
 */
package com.dorletix.android.dorletix.ui.recommend.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;

public class IntroducePagerAdapter extends PagerAdapter {

    Context context;

    /**
     * The four arrays must have the same length and order, because getCount uses this array's
     * length and instantiateItem indexes all four by position.
     */
    int[] backgroundRes = {
            R.drawable.selling_point_navigate_bg,
            R.drawable.selling_point_price_bg,
            R.drawable.selling_point_trip_bg,
            R.drawable.selling_point_flexible_bg,
            R.drawable.selling_point_watch_bg,
            R.drawable.selling_point_app_bg
    };

    private int[] iconRes = {
            R.drawable.selling_point_navigate_icon,
            R.drawable.selling_point_price_icon,
            R.drawable.selling_point_trip_icon,
            R.drawable.selling_point_flexible_icon,
            R.drawable.selling_point_watch_icon,
            R.drawable.selling_point_app_icon,
    };

    private int[] titleRes = {
            R.string.app_introduce_navigate,
            R.string.app_introduce_price,
            R.string.app_introduce_trip,
            R.string.app_introduce_flexible,
            R.string.app_introduce_watch,
            R.string.app_introduce_app,
    };

    private int[] detailRes = {
            R.string.app_introduce_detail_navigate,
            R.string.app_introduce_detail_price,
            R.string.app_introduce_detail_trip,
            R.string.app_introduce_detail_flexible,
            R.string.app_introduce_detail_watch,
            R.string.app_introduce_detail_app
    };

    public IntroducePagerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // Six pages, taken from the length of backgroundRes.
        return backgroundRes.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the page view itself, so an identity comparison
        // is enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Reverses instantiateItem: the key is the view that was added to the container.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // Inflated without a parent; the view is attached to the container further down.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_top_pic_switch_adapter, null);
        ImageView picIv = (ImageView) view.findViewById(R.id.ivPic);
        ImageView ivIcon = (ImageView) view.findViewById(R.id.iv_introduce_center_icon);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_introduce_center_title);
        TextView tvDetail = (TextView) view.findViewById(R.id.tv_introduce_center_detail);

        picIv.setImageResource(backgroundRes[position]);
        // Each background image gets its own listener carrying the page index, so clicks can tell
        // the pages apart.
        picIv.setOnClickListener(new PagerItemClickListener(this, position));
        ivIcon.setImageResource(iconRes[position]);
        tvTitle.setText(titleRes[position]);
        tvDetail.setText(detailRes[position]);

        // The pager expects instantiateItem to add the view to the container itself.
        container.addView(view);

        return view;
    }
}
