/*
 * Lists countries, each row holding the country name and a nested grid of that country's cities.
 * setCountryCities keeps the given map and builds the row list only from countries whose city set
 * is non-empty. getView looks each row's country up in that same map and hands its set to a fresh
 * CityGridAdapter2. Because the map is kept by reference, a tap in a nested grid changes the City
 * objects that are stored in it.
 */
package com.dorletix.android.dorletix.minihelper.view.city;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.minihelper.model.City;
import com.dorletix.android.dorletix.minihelper.model.Country;
import com.dorletix.android.dorletix.widget.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CountryCityAdapter extends BaseAdapter {

    private List<Country> countries = new ArrayList<>();
    /**
     * Filled together with countries by setCountryCities; each country added to countries at that
     * time has a non-empty set here.
     */
    private HashMap<Country, Set<City>> countryCities = new HashMap<>();
    private Context context;

    public CountryCityAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null map is ignored, leaving the previous rows. Row order follows the map's entry
     * iteration order, which for a HashMap need not be insertion order. Example: a map of {A→{x},
     * B→{}} yields a single row, A.
     */
    public void setCountryCities(HashMap<Country, Set<City>> map) {
        if (map == null) {
            return;
        }
        countryCities = map;
        countries.clear();
        for (Map.Entry<Country, Set<City>> countryCitySetEntry : map.entrySet()) {
            Set<City> cities = countryCitySetEntry.getValue();
            if (cities != null && cities.size() > 0) {
                countries.add(countryCitySetEntry.getKey());
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return countries.size();
    }

    @Override
    public Object getItem(int position) {
        return getCountry(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public Country getCountry(int position) {
        return countries.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CountryCityViewHolder viewHolder = null;
        View view;
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(
                    R.layout.item_mini_help_select_country, parent, false);
            viewHolder = new CountryCityViewHolder();
            viewHolder.nameView = (TextView) view
                    .findViewById(R.id.tvHelpCountry);
            viewHolder.cityGrid = (MyGridView) view.findViewById(R.id.mgvHelpCity);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (CountryCityViewHolder) view.getTag();
        }
        Country country = countries.get(position);
        Set<City> cityList = countryCities.get(country);
        viewHolder.nameView.setText(country.getName());
        // A new grid adapter is built on every bind, whether the row was recycled or not;
        // setCities copies the country's set into the grid adapter's own list.
        CityGridAdapter2 gridAdapter2 = new CityGridAdapter2(context);
        gridAdapter2.setCities(cityList);
        viewHolder.cityGrid.setAdapter(gridAdapter2);
        return view;
    }

    public static class CountryCityViewHolder {
        TextView nameView;
        MyGridView cityGrid;
    }

}
