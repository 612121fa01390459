/*
 * Lists SubTypesBean entries with one text row each, showing the bean's two names joined by
 * StringUtils.joinWithSlash. A null list passed to the constructor leaves the empty default in
 * place, so the list shows nothing rather than failing. Rows are reused through a holder stored as
 * the view tag. The adapter offers no way to replace its data after construction.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail.dishes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.model.dishes.DishToptypeMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 这里是显示二层分类的主要adapter
 * 对应的ListView
 */
public class DishTopTypeAdapter extends BaseAdapter {

    /**
     * The empty default stays in use when the constructor receives null.
     */
    List<DishToptypeMode.SubTypesBean> subTypes = new ArrayList<>();
    Context context;

    public DishTopTypeAdapter(Context context, List<DishToptypeMode.SubTypesBean> subTypes) {

        // Because null is replaced here, getCount and getView never need their own null checks.
        if (subTypes != null)
            this.subTypes = subTypes;
        this.context = context;
    }

    @Override
    public int getCount() {
        return subTypes.size();
    }

    @Override
    public Object getItem(int position) {
        return subTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TopTypeViewHolder holder = null;
        if (convertView == null) {
            // Inflated without a parent, so the row root gets default list layout params instead
            // of those declared in the layout file.
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_dish_top_item, null);
            holder = new TopTypeViewHolder();
            holder.typeView = ViewUtils.findView(convertView, R.id.tv_dish_type);
            convertView.setTag(holder);
        } else {
            holder = (TopTypeViewHolder) convertView.getTag();
        }

        // The position indexes the same list whose size getCount reports.
        DishToptypeMode.SubTypesBean subTypesBean = subTypes.get(position);
        holder.typeView.setText(StringUtils.joinWithSlash(subTypesBean
                .getCname(), subTypesBean.getLname()));


        return convertView;
    }

    static class TopTypeViewHolder {
        TextView typeView;
    }
}
