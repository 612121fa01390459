/*
 * Backs a sticky-header list for the menu translation page. Each DietFood is one row whose nested
 * ScrollListView shows that food's details through a DishDetailAdapter. Each row also gets its own
 * header showing the group name. setDishes copies the given list into the adapter's own list,
 * which all the getters read.
 */
package com.dorletix.android.dorletix.trip.view.diet.guide.translate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.libshijiebang.widgets.ScrollListView;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.model.dishes.DietFood;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * 美食指南 - 菜单翻译 - Adapter
 */
public class DishTranslateAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    private LayoutInflater inflater;

    /**
     * Owned by the adapter. setDishes clears it and copies into it, so later changes to the
     * caller's list do not show here.
     */
    private List<DietFood> dishes = new ArrayList<>();


    private Context context;


    public DishTranslateAdapter(Context context) {
        inflater = LayoutInflater.from(context);

        this.context = context;
    }


    public void setDishes(List<DietFood> dishes) {
        // A null list is ignored and the current dishes stay shown.
        if (dishes != null) {
            this.dishes.clear();
            this.dishes.addAll(dishes);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return dishes.size();
    }

    @Override
    public Object getItem(int i) {
        return dishes.get(i);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        CommendViewHolder holder = null;

        if (view == null) {
            // Inflated with the parent but not attached, so the row gets the list's layout params.
            view = inflater.inflate(R.layout.item_dish_translate, parent, false);
            holder = new CommendViewHolder();

            holder.subListView = (ScrollListView) ViewUtils.findView(view, R.id.slvItemCommend);

            view.setTag(holder);
        } else {
            holder = (CommendViewHolder) view.getTag();
        }

        DietFood dish = dishes.get(position);


        // A new detail adapter is made on every bind, including for recycled rows, so the nested
        // list always shows this position's details.
        DishDetailAdapter detailAdapter = new DishDetailAdapter(context, dish.getDetails());

        holder.subListView.setAdapter(detailAdapter);

        return view;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;

        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = inflater.inflate(R.layout.header_dish_stick, parent, false);
            holder.headerTitle = (TextView) convertView.findViewById(R.id.tvDishTranslateSticky);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        // The header text is the name returned by getgZhName for the dish at this position.
        String headerText = dishes.get(position).getgZhName();
        holder.headerTitle.setText(headerText);

        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Each position has its own id, so every row gets its own sticky header. Equal ids would
        // put rows under one header.
        return position;
    }

    class HeaderViewHolder {
        TextView headerTitle;
    }

    class CommendViewHolder {
        ScrollListView subListView;
    }
}
