/*
 * Shows a list of City objects as grid cells whose look follows each city's check state. Tapping a
 * cell toggles that City through click(), redraws the grid and posts a CitySelectedEvent on the
 * default EventBus, which ChoiceCityActivity uses to update its selection.
 */
package com.dorletix.android.dorletix.minihelper.view.city;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.CitySelectedEvent;
import com.dorletix.android.dorletix.minihelper.model.City;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 【小幫手】MiniHelper - GridAdapterList
 */
public class CityGridAdapter extends BaseAdapter {

    private List<City> cities = new ArrayList<City>();
    private Context context;

    public CityGridAdapter(Context context) {
        this.context = context;
    }

    /**
     * 设置城市
     *
     * @param cities 设置[cities]
     */
    public void setCities(List<City> cities) {
        // A null list is ignored and the previous list stays; otherwise the caller's list itself
        // is kept, so later changes to it show after the next notify.
        if (cities == null) {
            return;
        }
        this.cities = cities;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public Object getItem(int i) {
        return cities.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Item ids are positions, so they are not stable when the list changes.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_grid_view, viewGroup, false);
            holder = new ViewHolder();
            holder.label = (TextView) view.findViewById(R.id.tvGridItem);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final City city = cities.get(position);
        // The listener is set again on each bind because cells are recycled, and a stale listener
        // would toggle the city of an earlier position.
        holder.label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                city.click();
                notifyDataSetChanged();
                // The event carries the City object that was just toggled, so listeners read its
                // new check state from it.
                EventBus.getDefault().post(new CitySelectedEvent(cities.get(position)));
            }
        });
        holder.label.setText(city.getName());
        // Checked cities get the selected background and orange text; the others get the border
        // background and black text.
        if (city.isCheck()) {
            holder.label.setBackgroundResource(R.drawable.icon_btn_selected);
            holder.label.setTextColor(context.getResources().getColor(R.color.orange));
        } else {
            holder.label.setBackgroundResource(R.drawable.minihelper_border);
            holder.label.setTextColor(Color.BLACK);
        }
        return view;
    }

    public static class ViewHolder {
        TextView label;
    }
}
