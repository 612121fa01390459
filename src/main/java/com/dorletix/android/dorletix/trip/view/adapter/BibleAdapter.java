/*
 * Feeds a list widget with one row per BibleTypeInfo entry of a TripPoaDetailModel, each row
 * showing an icon and a description. The constructor takes the model's bibles list itself, so the
 * count, the items and the rows all read that one list. Every description view gets the model's
 * shared click listener, and rows are recycled through a view holder kept in the view's tag so
 * lookups happen once per inflated view.
 */
package com.dorletix.android.dorletix.trip.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.model.BibleTypeInfo;
import com.dorletix.android.dorletix.trip.model.TripPoaDetailModel;

import java.util.ArrayList;
import java.util.List;

public class BibleAdapter extends BaseAdapter {
    private Context context;

    private TripPoaDetailModel poaDetail;
    private List<BibleTypeInfo> bibles = new ArrayList<BibleTypeInfo>();

    public BibleAdapter(Context context, TripPoaDetailModel poaDetail) {
        this.context = context;
        this.poaDetail=poaDetail;
        // Replaces the empty default list with the model's own list reference, so later changes to
        // that list show up once notifyDataSetChanged is called.
        bibles = poaDetail.bibles;
    }

    @Override
    public int getCount() {
        return bibles.size();
    }

    @Override
    public Object getItem(int position) {
        return bibles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BibleViewHolder holder;

        if (convertView == null) {
            // Inflated with no parent, so layout parameters declared on the layout's root element
            // are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_poa_scenery_bible_item, null);
            holder = new BibleViewHolder();
            holder.icon = (ImageView) ViewUtils.findView(convertView,R.id.ivBibleIcon);
            holder.description = (TextView) ViewUtils.findView(convertView ,R.id.tvBibleDes);
            convertView.setTag(holder);

        } else {
            holder = (BibleViewHolder) convertView.getTag();

        }

        BibleTypeInfo bibleInfo = bibles.get(position);
        holder.icon.setImageResource(bibleInfo.getIconResId());
        holder.description.setText(bibleInfo.getDescription());

        // Set on every bind because a recycled row keeps whatever listener it had before.
        holder.description.setOnClickListener(poaDetail.clickListener);

        return convertView;
    }

    private static class BibleViewHolder {
        public ImageView icon;
        public TextView description;

    }
}
