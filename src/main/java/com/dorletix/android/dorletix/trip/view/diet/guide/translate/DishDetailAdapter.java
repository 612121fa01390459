/*
 * Shows one food's detail entries as rows, each pairing a Chinese name with an English name. Row
 * views are reused through a holder kept in the view tag.
 */
package com.dorletix.android.dorletix.trip.view.diet.guide.translate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.model.dishes.DietFood;

import java.util.List;

public class DishDetailAdapter extends BaseAdapter {

    /**
     * Kept by reference and must not be null, because getCount calls size on it.
     */
    List<DietFood.Detail> details;

    Context context;

    public DishDetailAdapter(Context context, List<DietFood.Detail> details) {
        this.details = details;

        this.context = context;
    }

    @Override
    public int getCount() {
        return details.size();
    }

    @Override
    public Object getItem(int i) {
        return details.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the item id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        DetailViewHolder holder = null;

        if (view == null) {
            // Inflated without a parent, so the enclosing list supplies the row's layout params.
            view = LayoutInflater.from(context).inflate(R.layout.item_dish_translate_sub, null);
            holder = new DetailViewHolder();

            holder.cNameView = (TextView) ViewUtils.findView(view, R.id.cNameCommendSub);
            holder.eNameView = (TextView) ViewUtils.findView(view, R.id.eNameCommendSub);

            // Storing the holder lets recycled rows skip both view lookups.
            view.setTag(holder);
        } else {
            holder = (DetailViewHolder) view.getTag();
        }

        DietFood.Detail detail = details.get(i);

        // getZh fills the Chinese-name view and getEn the English-name view.
        holder.cNameView.setText(detail.getZh());
        holder.eNameView.setText(detail.getEn());

        return view;
    }


    static class DetailViewHolder {
        TextView cNameView;
        TextView eNameView;
    }

}
