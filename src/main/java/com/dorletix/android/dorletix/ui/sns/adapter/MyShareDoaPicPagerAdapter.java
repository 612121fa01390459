/*
 * Shows a horizontal strip of picture pages for one item, plus a trailing tile with an add icon
 * while fewer than six images exist. instantiateItem inflates each page and fills it either from
 * the image list or with the placeholder. Taps go to the OnPicClickListener with the page index,
 * so callers compare that index with the image count to tell the add tile apart. getPageWidth
 * makes pages narrower than the pager, so neighbouring pages stay partly visible.
 */
package com.dorletix.android.dorletix.ui.sns.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.android.image.ImageLoader;
import com.dorletix.android.libshijiebang.imageupload.ImageDesInfo;
import com.dorletix.android.dorletix.R;

import java.util.ArrayList;

public class MyShareDoaPicPagerAdapter extends PagerAdapter {

    private Context context;
    /**
     * Starts empty, so a null or empty constructor argument still gives a count of 1 (just the add
     * tile).
     */
    private ArrayList<ImageDesInfo> images = new ArrayList<ImageDesInfo>();
    private OnPicClickListener listener;

    public interface OnPicClickListener {
        void onPicClick(int position);
    }

    public MyShareDoaPicPagerAdapter(Context context,
                                     ArrayList<ImageDesInfo> images) {
        this.context = context;
        // On null or empty input the default empty list is kept and the caller's list is not
        // stored, so items added to it later are not seen here.
        if (images == null || images.size() == 0) {
            Logger2.e("PicAdapter is null or size == 0 ");
            return;
        }
        this.images = images;
        this.context = context;
    }

    public void setListener(OnPicClickListener listener) {
        this.listener = listener;
    }

    @Override
    public float getPageWidth(int position) {
        // Index images.size() is the add tile and gets half the pager width, while picture pages
        // get 0.65. With 3 images, pages 0 to 2 are 0.65 wide and page 3 is 0.5.
        if (position == images.size()) {
            return 0.5f;
        } else {
            return 0.65f;
        }
    }

    @Override
    public int getCount() {
        // an extra "add picture" page while fewer than 6 images exist
        return images.size() < 6 ? images.size() + 1 : images.size();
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
        View view = LayoutInflater.from(context).inflate(
                R.layout.item_share_poa_img, null);
        ImageView imageView = (ImageView) view
                .findViewById(R.id.img_share_poa_pic);
        if (position == images.size()) {
            setAddPlaceholder(imageView);
        } else {
            loadImage(images.get(position), imageView);
        }
        container.addView(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener has to be set through setListener before any page is tapped.
                // position is the page index, which equals images.size() for the add tile.
                listener.onPicClick(position);
            }
        });
        return view;
    }

    void loadImage(ImageDesInfo imageDesInfo, ImageView imageView) {
        // Uses the remote url when it is not blank, otherwise the local fileUri.
        if (!StringUtils.isBlank(imageDesInfo.url)) {
            ImageLoader.getInstance().displayImage(context, imageDesInfo.url,
                    imageView);
        } else {
            ImageLoader.getInstance().displayImage(context, imageDesInfo.fileUri,
                    imageView);
        }
    }

    void setAddPlaceholder(ImageView view) {
        view.setScaleType(ImageView.ScaleType.CENTER);
        view.setImageResource(R.drawable.icon_share_poa_pic_add);
        view.setBackgroundColor(Color.LTGRAY);
    }

}
