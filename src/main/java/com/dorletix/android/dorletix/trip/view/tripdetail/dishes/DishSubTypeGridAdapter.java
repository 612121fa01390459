/*
 * Feeds a grid with one square cell per DishSubOfflineMode, showing its cover image and its two
 * names joined with a newline by StringUtils.joinWithBoldSuffix. The constructor's list is used
 * directly, so later changes to it show up after a data-set refresh. Cells are reused through a
 * holder stored as the tag. Each bind recomputes the square side from the screen width and a
 * spacing dimension.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail.dishes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorletix.android.common.utils.DensityUtils;
import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.android.image.ImageLoader;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.model.dishes.DishSubOfflineMode;

import java.util.ArrayList;

public class DishSubTypeGridAdapter extends BaseAdapter {

    /**
     * Must not be null, because getCount and getView call it without a check.
     */
    ArrayList<DishSubOfflineMode> items;
    private Context context;

    public DishSubTypeGridAdapter(Context context, ArrayList<DishSubOfflineMode> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        GridViewHolder holder = null;
        // A recycled view without a tag is also re-inflated, so the cast in the else branch only
        // ever sees a view built here.
        if (convertView == null || convertView.getTag() == null) {
            // Inflating with no parent drops the layout's root params, which is why explicit
            // params are set after binding.
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_dish_subtype_graid_item, null);
            holder = new GridViewHolder();

            holder.coverView = (ImageView) convertView.findViewById(R.id.iv_dish_cover);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_dish_name);

            convertView.setTag(holder);
        } else {
            holder = (GridViewHolder) convertView.getTag();
        }

        DishSubOfflineMode mode = items.get(position);
        ImageLoader.getInstance().displayImage(context, mode.getCover(), holder.coverView);
        holder.nameView.setText(StringUtils.joinWithBoldSuffix(mode.getCname(), mode.getLname(), "\n"));

        // Width and height are the same value, which makes every cell square.
        int computeItemSize = computeItemSize();
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(computeItemSize,
                computeItemSize);
        convertView.setLayoutParams(lp);

        return convertView;
    }

    private int computeItemSize() {
        // Multiplication binds first and the division truncates. Example: for a 1080 px screen and
        // a 10 px spacing, (1080 - 10*4*3)/2 = (1080 - 120)/2 = 480 px per side.
        return (DensityUtils.getScreenWidth(context) - context.getResources().getDimensionPixelSize(R.dimen.share_doa_pic_edit_spac)
                * 4 * 3) / 2;
    }


    /**
     * ViewHolder
     */
    static class GridViewHolder {
        ImageView coverView;
        TextView nameView;
    }
}
