/*
 * Shows a continent's countries as checkable cells, each with an optional hot marker. Items come
 * from BaseListAdapter. A tap toggles the country's check flag through click(), tells the listener
 * so it can rebuild its selection, and then redraws. Check state lives on the Country objects, so
 * it survives switching the adapter to another list and back.
 */
package com.dorletix.android.dorletix.minihelper.view.country;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorletix.android.common.adapter.BaseListAdapter;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.minihelper.model.Country;

import java.util.List;

public class CountryAdapter extends BaseListAdapter<Country> {

    /**
     * Null when built with the one-argument constructor; a tap then only toggles the flag and
     * redraws.
     */
    private OnCountryClickListener listener;

    public CountryAdapter(Context context) {
        super(context);
    }

    public CountryAdapter(Context context, OnCountryClickListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * Returns the base adapter's whole items list, checked or not; callers filter it by isCheck.
     */
    public List<Country> getCheckedCountries() {
        return items;
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CountryViewHolder viewHolder = null;
        View view;
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(
                    R.layout.item_minihelper_check, parent, false);
            viewHolder = new CountryViewHolder();
            viewHolder.hotIcon = (ImageView) view.findViewById(R.id.iv_hot_note);
            viewHolder.nameView = (TextView) view.findViewById(R.id.check);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (CountryViewHolder) view.getTag();
        }
        final Country country = getItem(position);
        viewHolder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling before the callback lets the listener read the new check state when it
                // scans the items.
                country.click();
                if (listener != null) {
                    listener.onCountryClick(country);
                }
                notifyDataSetChanged();
            }
        });
        viewHolder.nameView.setText(country.getName());
        if (country.isCheck()) {
            viewHolder.nameView.setBackgroundResource(R.drawable.icon_btn_selected);
            viewHolder.nameView.setTextColor(context.getResources().getColor(R.color.orange));
        } else {
            viewHolder.nameView.setBackgroundResource(R.drawable.minihelper_border);
            viewHolder.nameView.setTextColor(Color.BLACK);
        }
        // Only the value 1 shows the marker; any other value hides it with GONE, which also
        // removes its space.
        if (country.getIsHot() == 1) {
            viewHolder.hotIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.hotIcon.setVisibility(View.GONE);
        }
        return view;
    }

    public interface OnCountryClickListener {
        void onCountryClick(Country country);
    }

    public class CountryViewHolder {
        ImageView hotIcon;
        TextView nameView;
    }
}
