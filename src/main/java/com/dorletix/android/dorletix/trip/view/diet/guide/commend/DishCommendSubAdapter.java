/*
 * Binds one dish group's sub-items, with each row showing a cName and an eName text. The list is
 * passed once to the constructor and never replaced, so the parent adapter creates a new instance
 * whenever a row's group changes. getView reuses recycled rows through a holder kept in the row's
 * tag.
 */
package com.dorletix.android.dorletix.trip.view.diet.guide.commend;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.model.dishes.DishHotSub;

import java.util.List;

/**
 * 推荐美食子项适配器
 */

public class DishCommendSubAdapter extends BaseAdapter {

    List<DishHotSub> subItems;
    Context context;

    public DishCommendSubAdapter(Context context, List<DishHotSub> subItems) {
        // The list is neither copied nor null-checked, so a null list makes getCount throw.
        this.subItems = subItems;
        this.context = context;
    }

    @Override public int getCount() {
        return subItems.size();
    }

    @Override public Object getItem(int position) {
        return subItems.get(position);
    }

    @Override public long getItemId(int position) {
        return position;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        DishCommendSubViewHolder viewHolder;
        if (convertView == null) {
            // Inflating with a null parent means the root layout params from the XML are not
            // applied, and the list gives the row default params instead.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_dish_commend_sub, null);
            viewHolder = new DishCommendSubViewHolder();
            viewHolder.cName = ViewUtils.findView(convertView, R.id.cNameCommendSub);
            viewHolder.eName = ViewUtils.findView(convertView, R.id.eNameCommendSub);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (DishCommendSubViewHolder) convertView.getTag();
        }
        DishHotSub subItem = subItems.get(position);
        viewHolder.cName.setText(subItem.getcName());
        viewHolder.eName.setText(subItem.geteName());
        return convertView;
    }

    static class DishCommendSubViewHolder {
        TextView cName;
        TextView eName;
    }
}
