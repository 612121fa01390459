/*
 * Shows merchandise entries in a list, one item_merchandise row each, with the category's short
 * title, the entry's title and the day it is used. getView builds a MerchandiseViewHolder once per
 * inflated view and keeps it in the view's tag. It then rebinds the text and the click handler on
 * every call. Tapping a row passes the entry to MerchandiseNavigator.openMerchandise.
 */
package com.dorletix.android.dorletix.trip.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.controller.typeicon.TripUtils;
import com.dorletix.android.dorletix.utils.MerchandiseNavigator;
import com.dorletix.googlemap.model.Merchandises;

import java.util.ArrayList;

public class MerchandiseAdapter extends BaseAdapter {

    private ArrayList<Merchandises.Merchandise> items = new ArrayList<>();
    private Context context;

    /**
     * The passed list itself becomes the backing list; a null list makes getCount throw.
     */
    public MerchandiseAdapter(Context context, ArrayList<Merchandises.Merchandise> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MerchandiseViewHolder holder;
        if (convertView == null) {
            holder = new MerchandiseViewHolder();
            // Inflating with the parent and false takes the row's layout params from the parent
            // without attaching the row; the list attaches it.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_merchandise, parent, false);
            holder.container = (LinearLayout) convertView.findViewById(R.id.llParentContainer);
            holder.ticketName = (TextView) convertView.findViewById(R.id.tvTicketName);
            holder.ticketTitle = (TextView) convertView.findViewById(R.id.tv_ticket_title);
            holder.useDate = (TextView) convertView.findViewById(R.id.tv_use_date);
            convertView.setTag(holder);
        } else {
            holder = (MerchandiseViewHolder) convertView.getTag();
        }

        final Merchandises.Merchandise merchandise = items.get(position);
        holder.ticketName.setText(TripUtils.getShortCategoryTitle(merchandise.cat));
        // An empty title falls back to the fixed label 产品确认单.
        if (TextUtils.isEmpty(merchandise.title)) {
            holder.ticketTitle.setText("产品确认单");
        } else {
            holder.ticketTitle.setText(merchandise.title);
        }
        // The date line is visible only when start_date is non-empty. INVISIBLE keeps its space in
        // the row.
        if (!TextUtils.isEmpty(merchandise.start_date)) {
            String date = merchandise.start_date;
            holder.useDate.setVisibility(View.VISIBLE);
        } else {
            holder.useDate.setVisibility(View.INVISIBLE);
        }
        // The text is built from day, not start_date; day 3 gives 使用日期： 第3天.
        holder.useDate.setText("使用日期： " + "第" + merchandise.day + "天");
        // A new listener is set on every bind, so a recycled row opens its current entry.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MerchandiseNavigator.openMerchandise(context, merchandise);
            }
        });
        return convertView;
    }

    static class MerchandiseViewHolder {
        LinearLayout container;
        TextView ticketName;
        TextView useDate;
        TextView ticketTitle;
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so an item's id changes whenever the list order changes.
        return position;
    }
}
