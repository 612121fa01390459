/*
 * Turns a list of dish groups into rows that each show a title and a nested list. getView inflates
 * item_dish_commend only when no recycled row is given, keeps the title and nested list in a view
 * holder stored as the row's tag, and on every bind sets the title and attaches a new
 * DishCommendSubAdapter built from that group's sub-items.
 */
package com.dorletix.android.dorletix.trip.view.diet.guide.commend;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.libshijiebang.widgets.ScrollListView;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.model.dishes.DishHot;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐美食适配器
 */

public class DishCommendAdapter extends BaseAdapter {

    List<DishHot> dishes = new ArrayList<>();

    Context context;

    public DishCommendAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null list is ignored, so the previous dishes stay on screen; otherwise the list is kept by
     * reference and the view is refreshed.
     */
    public void setDishes(List<DishHot> dishes) {
        if (dishes != null) {
            this.dishes = dishes;
            notifyDataSetChanged();
        }
    }

    @Override public int getCount() {
        return dishes.size();
    }

    @Override public Object getItem(int position) {
        return dishes.get(position);
    }

    @Override public long getItemId(int position) {
        return position;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        DishCommendViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_dish_commend, parent, false);
            viewHolder = new DishCommendViewHolder();
            viewHolder.title = ViewUtils.findView(convertView, R.id.tvTitleItemCommend);
            viewHolder.subList = ViewUtils.findView(convertView, R.id.slvItemCommend);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (DishCommendViewHolder) convertView.getTag();
        }
        DishHot dishHot = dishes.get(position);
        viewHolder.title.setText(dishHot.getTitle());
        // A new sub-adapter is built on every bind because a recycled row may have shown a
        // different group before.
        DishCommendSubAdapter subAdapter = new DishCommendSubAdapter(context, dishHot.getList());
        viewHolder.subList.setAdapter(subAdapter);
        return convertView;
    }

    static class DishCommendViewHolder {
        TextView title;
        ScrollListView subList;
    }
}
