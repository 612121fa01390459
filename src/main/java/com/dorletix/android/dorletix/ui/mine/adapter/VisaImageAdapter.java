/*
 * Feeds a grid of visa images whose first cell is always an add-visa entry, so adapter position p
 * shows item p-1. Every call inflates new views with no reuse and sizes them from the one
 * imageWidth. Stored images load from their URL with a cookie, while unsent ones load from their
 * local file URI.
 */
package com.dorletix.android.dorletix.ui.mine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorletix.android.image.ImageLoader;
import com.dorletix.android.corerest.client.CookieUtils;
import com.dorletix.android.libshijiebang.imageupload.ImageDesInfo;
import com.dorletix.android.dorletix.R;

import java.util.ArrayList;

/**
 * 该类是我的签证页的适配器
 */
public class VisaImageAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<ImageDesInfo> items;
    /**
     * Each cell's size comes from this width. With 300, the cell is 300 by 270 and the image area
     * is 300 by 200.
     */
    private int imageWidth;


    /**
     * @param items image集合
     * @param imageWidth 图片宽度
     */
    public VisaImageAdapter(Context context, ArrayList<ImageDesInfo> items, int imageWidth) {
        super();
        this.context = context;
        this.imageWidth = imageWidth;
        setItems(items);
    }

    public void setItems(ArrayList<ImageDesInfo> items) {
        this.items = items;
    }

    /** 第一个位置是添加签证的入口 */
    @Override
    public int getCount() {
        // The extra cell is the add entry at position 0, so an empty list still shows one cell.
        return items.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Shifts by one to skip the add entry, so position 1 returns items[0].
        return items.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position - 1;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        ImageView iv_share_poa_pic;
        TextView tv_visa_country_note;
        // Inflated fresh on every call, so a cell never carries text or an image left over from
        // another item.
        convertView = LayoutInflater.from(context).inflate(R.layout.item_visa, null);
        iv_share_poa_pic = (ImageView) convertView.findViewById(R.id.iv_share_poa_pic);
        tv_visa_country_note = (TextView) convertView.findViewById(R.id.tv_visa_country_note);
        if (position == 0) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_add_visa, null);
            RelativeLayout rl_add_visa = (RelativeLayout) convertView.findViewById(R.id.rl_add_visa);
            // The add entry's inner area is two-thirds as tall as it is wide, matching the image
            // area of normal cells.
            rl_add_visa.setLayoutParams(new RelativeLayout.LayoutParams(imageWidth, imageWidth * 2 / 3));
        } else {
            ImageDesInfo info = items.get(position - 1);
            // A non-empty url is loaded with the cookie from CookieUtils; otherwise the local
            // fileUri is shown.
            if (!TextUtils.isEmpty(info.url)) {
                ImageLoader.getInstance().displayImageWithCookie(context, info.url, iv_share_poa_pic, CookieUtils.checkCookie());
            } else {
                ImageLoader.getInstance().displayImage(context, info.fileUri, iv_share_poa_pic);
            }
            if (!TextUtils.isEmpty(info.summary)) {
                // The country summary gets the visa suffix appended. An empty summary leaves the
                // layout's default text, since the view is newly inflated.
                tv_visa_country_note.setText(info.summary + "签证");
            }
        }

        // Every cell, including the add entry, is imageWidth wide and nine-tenths of that tall.
        convertView.setLayoutParams(new AbsListView.LayoutParams(imageWidth, imageWidth * 9/10));
        iv_share_poa_pic.setLayoutParams(new RelativeLayout.LayoutParams(imageWidth, imageWidth * 2/3));
        return convertView;
    }
}
