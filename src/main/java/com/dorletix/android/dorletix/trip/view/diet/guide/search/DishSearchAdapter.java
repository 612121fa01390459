/*
 * Feeds a list of dish details to a ListView, with each row showing the Chinese and English name.
 * A view holder stored in each row's tag saves the two view lookups when rows are recycled.
 */
package com.dorletix.android.dorletix.trip.view.diet.guide.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.model.dishes.DietFood;

import java.util.ArrayList;
import java.util.List;

public class DishSearchAdapter extends BaseAdapter {
    private List<DietFood.Detail> items = new ArrayList<>();

    private Context context;

    public DishSearchAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<DietFood.Detail> temp) {
        if (temp != null) {
            // Keeps the caller's list by reference rather than copying it, so clearItems later
            // empties that same list. A null argument leaves the current items unchanged.
            this.items = temp;
            notifyDataSetChanged();
        }
    }

    public void clearItems() {
        if (items != null) {
            items.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids change whenever the items are replaced.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            // Inflated with a null parent, so layout params from the item XML are not applied
            // against the list.
            view = LayoutInflater.from(context).inflate(R.layout.item_dish_translate_sub, null);
            holder=new ViewHolder();
            holder.chineseName = (TextView) ViewUtils.findView(view, R.id.cNameCommendSub);
            holder.englishName = (TextView) ViewUtils.findView(view, R.id.eNameCommendSub);
            view.setTag(holder);
        }else{
            // A recycled row carries the holder that was set in its tag when it was first
            // inflated.
            holder = (ViewHolder) view.getTag();
        }
        DietFood.Detail detail = items.get(i);
        holder.chineseName.setText(detail.getZh());
        holder.englishName.setText(detail.getEn());
        return view;
    }

    static class ViewHolder {
        TextView chineseName;
        TextView englishName;
    }
}
