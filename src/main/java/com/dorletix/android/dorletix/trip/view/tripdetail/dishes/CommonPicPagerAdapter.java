/*
 * Shows one image page per URL in a pager. Each page inflates a layout, loads its URL into the
 * image view through the image loader, and opens the photo browser at that index when tapped. A
 * page is added to the container when it is created and removed when it is destroyed, and the view
 * itself is the page's key.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail.dishes;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorletix.android.image.ImageLoader;
import com.dorletix.android.libshijiebang.ui.PhotoBrowserActivity;
import com.dorletix.android.dorletix.R;

import java.util.ArrayList;

public class CommonPicPagerAdapter extends PagerAdapter {
    public ArrayList<String> imageUrls;
    Context context;

    public CommonPicPagerAdapter(Context context, ArrayList<String> imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated view as the page object, so an identity check is
        // enough to match them.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // The view is inflated with no parent, so the root layout's params are not applied here,
        // and the view is attached to the container explicitly below.
        View view = LayoutInflater.from(context).inflate(R.layout.pic_switch_adapter, null);
        ImageView ivBanner = (ImageView) view.findViewById(R.id.ivPic);
        ImageLoader.getInstance().load(context, imageUrls.get(position), ivBanner);
        ivBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the full URL list and this page's index, captured when the page was
                // built, to the photo browser.
                PhotoBrowserActivity.start(context, imageUrls, position);
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

}
