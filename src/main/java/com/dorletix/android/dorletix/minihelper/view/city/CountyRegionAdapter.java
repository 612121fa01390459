/*
 * Drives a side list of regions, each row named after its region's country, with one row
 * highlighted and a badge showing how many cities that country has. setRegions and
 * setCountryCities supply the rows and the country-to-cities lookup independently, and each call
 * redraws the list. setSelectedIndex moves the highlight. The badge count is read fresh from the
 * map on every bind.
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
import com.dorletix.android.dorletix.minihelper.model.City;
import com.dorletix.android.dorletix.minihelper.model.Country;
import com.dorletix.android.dorletix.minihelper.model.CountyRegion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * 小助手国家区域选择
 */
public class CountyRegionAdapter extends BaseAdapter {

    private List<CountyRegion> regions = new ArrayList<>();
    /**
     * Index of the highlighted row, the first one by default. It is not checked against getCount,
     * so a value outside the range highlights no row.
     */
    private int selectedIndex = 0;
    private HashMap<Country, Set<City>> countryCities = new HashMap<>();
    private Context context;

    public CountyRegionAdapter(Context context) {
        this.context = context;
    }

    public void setRegions(List<CountyRegion> regions) {
        if (regions == null) {
            return;
        }
        // Keeps the caller's list itself rather than a copy, so later changes to it show on the
        // next redraw.
        this.regions = regions;
        notifyDataSetChanged();
    }

    public void setCountryCities(HashMap<Country, Set<City>> map) {
        if (map == null) {
            return;
        }
        this.countryCities = map;
        notifyDataSetChanged();
    }

    public List<CountyRegion> getRegions() {
        return regions;
    }

    public void setSelectedIndex(int i) {
        this.selectedIndex = i;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return regions.size();
    }

    @Override
    public Object getItem(int position) {
        return regions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CountyRegionViewHolder viewHolder = null;
        View view;
        if (convertView == null) {
            viewHolder = new CountyRegionViewHolder();
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            view = layoutInflater.inflate(R.layout.item_continent, parent,
                    false);
            viewHolder.nameView = (TextView) view.findViewById(R.id.tv_continent);
            viewHolder.countView = (TextView) view.findViewById(R.id.tvTipCount);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (CountyRegionViewHolder) view.getTag();
        }
        Country country = regions.get(position).getCountry();
        // The badge shows only for a country with at least one city; a missing key or an empty set
        // hides it. Example: a set of three cities shows "3".
        if (countryCities.get(country) != null && countryCities.get(country).size() > 0) {
            Set<City> cities = countryCities.get(country);
            viewHolder.countView.setText("" + cities.size());
            viewHolder.countView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the badge's space in the row layout.
            viewHolder.countView.setVisibility(View.INVISIBLE);
        }

        // Each branch sets both the background and the text colour, so a recycled row loses any
        // highlight from its earlier position.
        if (position == selectedIndex) {
            view.setBackgroundColor(Color.WHITE);
            viewHolder.nameView.setTextColor(context.getResources().getColor(
                    R.color.orange));
        } else {
            view.setBackgroundColor(context.getResources().getColor(
                    R.color.help_gray_bg));
            viewHolder.nameView.setTextColor(context.getResources().getColor(R.color.black_333));
        }
        viewHolder.nameView.setText(country.getName());
        return view;
    }

    static class CountyRegionViewHolder {
        private TextView nameView;
        private TextView countView;
    }

}
