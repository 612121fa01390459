/*
 * Feeds dish tips to a ListView, one row per tip showing only its description text. Row views are
 * reused through a holder stored in the view tag.
 */
package com.dorletix.android.dorletix.trip.view.diet.guide.tips;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.model.dishes.DishTip;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for dish_tips.json
 */
public class DishTipsAdapter extends BaseAdapter {

    /**
     * Starts empty, so getCount is 0 until setTips gives a list.
     */
    List<DishTip> tips = new ArrayList<>();

    Context context;


    public DishTipsAdapter(Context context) {
        this.context = context;
    }

    public void setTips(List<DishTip> tips) {
        // A null list is ignored and the current tips stay. Otherwise the given list is kept as
        // is, not copied.
        if (tips != null) {
            this.tips = tips;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return tips.size();
    }

    @Override
    public Object getItem(int i) {
        return tips.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the item id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        TipViewHolder holder = null;

        if(view == null){
            // Inflated without a parent, so the list supplies the row's layout params.
            view = LayoutInflater.from(context).inflate(R.layout.item_dish_tips,null);

            holder = new TipViewHolder();

            holder.descView = (TextView) ViewUtils.findView(view,R.id.descTips);

            // The holder is stored in the tag so a recycled view skips the findView lookup.
            view.setTag(holder);
        }else {
            holder = (TipViewHolder) view.getTag();
        }

        DishTip dishTip = tips.get(i);

        holder.descView.setText(dishTip.getDesc());

        return view;
    }


    static class TipViewHolder{
        TextView titleView;
        TextView subtitleView;
        TextView descView;
    }
}
