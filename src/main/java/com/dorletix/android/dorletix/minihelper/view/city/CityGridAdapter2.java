/*
 * Shows a set of cities as a grid of tappable name cells, each drawn as selected or unselected
 * from the city's own check flag. setCities copies the set into a list so that positions stay
 * fixed for getView. A tap toggles the city through click(), redraws the grid and posts a
 * CitySelectedEvent on the default EventBus. The selection state lives on the City objects
 * themselves rather than in the adapter, so any other holder of the same objects sees the change.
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

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 国家下城市选择
 */
public class CityGridAdapter2 extends BaseAdapter {

    /**
     * Starts empty, so getCount returns zero before setCities is called.
     */
    private List<City> cities = new ArrayList<>();
    private Context context;

    public CityGridAdapter2(Context context) {
        this.context = context;
    }

    /**
     * A null set is ignored and the previous list stays; otherwise the set's iteration order
     * becomes the grid order.
     */
    public void setCities(Set<City> cities) {
        if (cities == null) {
            return;
        }
        this.cities = new ArrayList<>(cities);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public Object getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CityGridViewHolder viewHolder = null;
        View view;
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(
                    R.layout.item_grid_view, parent, false);
            viewHolder = new CityGridViewHolder();
            viewHolder.nameView = (TextView) view.findViewById(R.id.tvGridItem);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (CityGridViewHolder) view.getTag();
        }
        // Captured as final so that the click listener, which is rebuilt on every bind, toggles
        // the city now shown in this recycled cell rather than one bound earlier.
        final City city = cities.get(position);
        viewHolder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // click() flips the check flag on the shared City object; notifyDataSetChanged
                // then repaints the cell with its new background and text colour.
                city.click();
                notifyDataSetChanged();
                de.greenrobot.event.EventBus.getDefault().post(new CitySelectedEvent(cities.get(position)));
            }
        });
        viewHolder.nameView.setText(city.getName());
        // Both branches set the background and the text colour, so a recycled cell never keeps the
        // look of the city it showed before.
        if (city.isCheck()) {
            viewHolder.nameView
                    .setBackgroundResource(R.drawable.icon_btn_selected);
            viewHolder.nameView.setTextColor(context.getResources().getColor(
                    R.color.orange));
        } else {
            viewHolder.nameView
                    .setBackgroundResource(R.drawable.minihelper_border);
            viewHolder.nameView.setTextColor(Color.BLACK);
        }
        return view;
    }

    public static class CityGridViewHolder {
        TextView nameView;
    }

}
