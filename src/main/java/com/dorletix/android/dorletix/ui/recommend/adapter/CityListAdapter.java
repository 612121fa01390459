/*
 * Backs a list of city names from NameValueBean items and marks at most one row, the one at
 * selectedPosition, as chosen. setCities supplies the list and setSelectedPosition the chosen
 * index. Neither call refreshes the view, so the list redraws only after notifyDataSetChanged.
 * getView styles each row from these two fields on every bind, so recycled rows pick up the right
 * look.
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

public class CityListAdapter extends BaseAdapter {
    Context context;

    private List<NameValueBean> cities;
    /**
     * -1 matches no row index, so no row is styled as chosen until setSelectedPosition is called.
     */
    private int selectedPosition = -1;

    /**
     * When true, the chosen row also gets the group item background; otherwise only its text color
     * and check icon change.
     */
    private boolean highlightSelected = false;

    public CityListAdapter(Context context, boolean highlightSelected) {
        this.context = context;
        this.highlightSelected = highlightSelected;
    }

    public void setCities(List<NameValueBean> cities) {
        this.cities = cities;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CityItemHolder holder;
        View view = convertView;
        // A recycled row already carries its holder in its tag, so the view lookups run only when
        // a row is first inflated.
        if (convertView == null) {
            holder = new CityItemHolder();
            view = LayoutInflater.from(context).inflate(R.layout.layout_select_city, null);
            holder.nameText = (TextView) view.findViewById(R.id.child_textView);
            holder.checkedIcon = (ImageView) view.findViewById(R.id.iv_checked);
            view.setTag(holder);
        } else {
            holder = (CityItemHolder) convertView.getTag();
        }
        holder.nameText.setText(cities.get(position).name);
        if (selectedPosition == position) {
            holder.nameText.setTextColor(context.getResources().getColor(R.color.list_item_text_pressed_bg));
            if (highlightSelected) {
                view.setBackgroundColor(context.getResources().getColor(R.color.group_item_bg));
            }
            holder.checkedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.nameText.setTextColor(context.getResources().getColor(android.R.color.black));
            // Unchosen rows get their text color, background and icon reset here, so a recycled
            // row that was chosen before is restyled.
            view.setBackgroundColor(context.getResources().getColor(R.color.group_item_pressed_bg));
            holder.checkedIcon.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public int getCount() {
        // The list is null before setCities is called, and the view then shows no rows.
        if (cities == null) {
            return 0;
        }
        return cities.size();
    }

    @Override
    public Object getItem(int position) {
        return cities.get(position);
    }

    public void setSelectedPosition(int selectedCity) {
        this.selectedPosition = selectedCity;
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions; row 3 has id 3.
        return position;
    }

    static class CityItemHolder {
        TextView nameText;
        ImageView checkedIcon;
    }
}
