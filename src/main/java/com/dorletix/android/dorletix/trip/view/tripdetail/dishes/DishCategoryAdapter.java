/*
 * Supplies a list widget with one text row per DietFood, showing only its getgZhName value.
 * setFoods swaps in a new backing list and notifies observers. getView inflates the row layout
 * only when no recycled view is given, and caches the TextView in a holder kept as the view's tag.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail.dishes;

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

/**
 * 这里Adapter的功能是显示菜肴的标题
 */
public class DishCategoryAdapter extends BaseAdapter {

    Context context;


    /**
     * Starts empty, so getCount returns 0 until setFoods supplies data.
     */
    List<DietFood> foods = new ArrayList<>();

    public DishCategoryAdapter(Context context) {
        this.context = context;

    }

    /**
     * A null argument is ignored, which keeps the current rows and triggers no refresh; a non-null
     * list is kept by reference rather than copied.
     */
    public void setFoods(List<DietFood> foods) {
        if (foods != null) {
            this.foods = foods;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {

        return foods.size();
    }

    public DietFood getFood(int position) {
        return foods.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getFood(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CategoryViewHolder holder = null;
        if (convertView == null) {
            // Passing the parent with attachToRoot false lets the row get layout params from the
            // list without being added to it, since the list attaches rows itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_dish_category, parent, false);
            holder = new CategoryViewHolder();
            holder.titleView = ViewUtils.findView(convertView, R.id.tvTitleItemCommend);

            convertView.setTag(holder);
        } else {
            // A recycled row already carries the holder created for it, so no view lookup is
            // repeated.
            holder = (CategoryViewHolder) convertView.getTag();
        }

        DietFood food = foods.get(position);
        holder.titleView.setText(food.getgZhName());

        return convertView;
    }

    static class CategoryViewHolder {
        TextView titleView;
    }
}
