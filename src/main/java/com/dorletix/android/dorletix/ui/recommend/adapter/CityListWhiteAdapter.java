/*
 * Shows city names in a list with one chosen row, like CityListAdapter but with every row on a
 * white background. setCities and setSelectedPosition set the data and the chosen index without
 * refreshing the view. getView restyles each row from them on every bind. Here highlightSelected
 * decides only whether the chosen row shows its check icon.
 */
package com.dorletix.android.dorletix.ui.recommend.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorletix.android.libshijiebang.pojo.NameValueBean;
import com.dorletix.android.dorletix.R;

import java.util.List;

public class CityListWhiteAdapter extends BaseAdapter {
    Context context;

    private List<NameValueBean> cities;
    /**
     * -1 matches no position, so nothing is chosen at first.
     */
    private int selectedPosition = -1;
    private boolean highlightSelected;

    public CityListWhiteAdapter(Context context, boolean highlightSelected) {
        this.context = context;
        this.highlightSelected = highlightSelected;
    }

    public void setCities(List<NameValueBean> cities) {
        this.cities = cities;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CityWhiteItemHolder holder;
        View view = convertView;
        // Rows are inflated and their views looked up once; recycled rows bring the holder back
        // through their tag.
        if (convertView == null) {
            holder = new CityWhiteItemHolder();
            view = LayoutInflater.from(context).inflate(R.layout.layout_select_city, null);
            holder.nameText = (TextView) view.findViewById(R.id.child_textView);
            holder.checkedIcon = (ImageView) view.findViewById(R.id.iv_checked);
            view.setTag(holder);
        } else {
            holder = (CityWhiteItemHolder) convertView.getTag();
        }
        holder.nameText.setText(cities.get(position).name);
        // The chosen row always gets the pressed text color. With highlightSelected false the icon
        // stays hidden, so the color alone marks it.
        if (selectedPosition == position) {
            holder.nameText.setTextColor(context.getResources().getColor(R.color.list_item_text_pressed_bg));
            if (highlightSelected) {
                holder.checkedIcon.setVisibility(View.VISIBLE);
            } else {
                holder.checkedIcon.setVisibility(View.GONE);
            }

        } else {
            holder.nameText.setTextColor(context.getResources().getColor(android.R.color.black));
            holder.checkedIcon.setVisibility(View.GONE);
        }
        // Set on every bind and in both cases, so no row keeps a background from an earlier use.
        view.setBackgroundColor(context.getResources().getColor(R.color.white));
        return view;
    }

    @Override
    public int getCount() {
        // The list is null before setCities and counts as zero rows.
        if (cities == null) {
            return 0;
        }
        return cities.size();
    }

    @Override
    public Object getItem(int position) {
        return cities.get(position);
    }

    /**
     * Takes effect on the next bind, for instance after notifyDataSetChanged.
     */
    public void setSelectedPosition(int selectedCity) {
        this.selectedPosition = selectedCity;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class CityWhiteItemHolder {
        TextView nameText;
        ImageView checkedIcon;
    }
}
