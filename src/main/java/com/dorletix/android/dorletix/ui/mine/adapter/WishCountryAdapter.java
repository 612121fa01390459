/*
 * Shows continents and their countries as one flat expandable list, and collects the ids of the
 * picked countries. The rows list is rebuilt from locations whenever a continent is toggled, and
 * getItemViewType tells continents from countries by runtime type. Expansion (isExpand) and picks
 * (isSelected) are stored on the model objects passed in, so the caller's list reflects them.
 * getCheckedCountry reads picks back from all continents, folded ones included.
 */
package com.dorletix.android.dorletix.ui.mine.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.mine.mode.WishTripMode;
import com.dorletix.android.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The countries of the wish-trip page, grouped under their continents. Tapping a continent opens or
 * folds its countries; tapping a country picks it or drops it. The picks are kept on the entities
 * (CountryEntity.isSelected), so they survive row recycling and are what getCheckedCountry reads.
 */
public class WishCountryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_CONTINENT = 0;
    private static final int TYPE_COUNTRY = 1;

    /**
     * Kept by reference. A null argument becomes an empty list, so the loops never meet a null
     * list.
     */
    private final List<WishTripMode.LocationEntity> locations;
    /** The rows shown: continents, each followed by its countries while it is open. */
    private final List<Object> rows = new ArrayList<>();

    public WishCountryAdapter(List<WishTripMode.LocationEntity> locations) {
        this.locations = locations == null ? new ArrayList<WishTripMode.LocationEntity>() : locations;
        buildRows();
    }

    /**
     * Continent A open with 2 countries and continent B folded give the rows A, a1, a2, B. A null
     * country list counts as no countries.
     */
    private void buildRows() {
        rows.clear();
        for (WishTripMode.LocationEntity location : locations) {
            rows.add(location);
            if (location.isExpand && location.country != null) {
                rows.addAll(location.country);
            }
        }
    }

    /** The ids of the picked countries joined with ","; empty when none is picked. */
    public String getCheckedCountry() {
        StringBuilder builder = new StringBuilder();
        for (WishTripMode.LocationEntity location : locations) {
            if (location.country == null) {
                continue;
            }
            for (WishTripMode.LocationEntity.CountryEntity country : location.country) {
                if (country.isSelected) {
                    if (builder.length() > 0) {
                        builder.append(',');
                    }
                    builder.append(country.id);
                }
            }
        }
        return builder.toString();
    }

    @Override
    public int getItemViewType(int position) {
        // Any row that is not a LocationEntity is treated as a country.
        return rows.get(position) instanceof WishTripMode.LocationEntity ? TYPE_CONTINENT : TYPE_COUNTRY;
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_CONTINENT) {
            return new ContinentHolder(inflater.inflate(R.layout.app_item_wish_continent, parent, false));
        }
        return new CountryHolder(inflater.inflate(R.layout.app_item_wish_country, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object row = rows.get(position);
        // Branching on the holder type matches the row type, because onCreateViewHolder made the
        // holder from getItemViewType for this same position.
        if (holder instanceof ContinentHolder) {
            final WishTripMode.LocationEntity location = (WishTripMode.LocationEntity) row;
            ContinentHolder h = (ContinentHolder) holder;
            h.name.setText(location.continent);
            h.desc.setText(location.desc);
            // The continent row's selected state mirrors isExpand, so its layout can draw it as
            // open or folded.
            h.itemView.setSelected(location.isExpand);
            h.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the fold on the model, rebuilds every row and refreshes the whole
                    // list. Rows after this continent move by its country count.
                    location.isExpand = !location.isExpand;
                    buildRows();
                    notifyDataSetChanged();
                }
            });
        } else {
            final WishTripMode.LocationEntity.CountryEntity country = (WishTripMode.LocationEntity.CountryEntity) row;
            final CountryHolder h = (CountryHolder) holder;
            h.name.setText(country.name);
            // Loads the country image into a reused view each time, so a recycled row does not
            // keep the previous country's picture.
            ImageLoader.getInstance().loadImage(h.image.getContext(), country.imageUrl, h.image);
            h.mark.setVisibility(country.isSelected ? View.VISIBLE : View.GONE);
            h.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the pick on the model and updates only this row's mark, without a
                    // notify call. The next bind reads the same flag, so the mark stays right
                    // after recycling.
                    country.isSelected = !country.isSelected;
                    h.mark.setVisibility(country.isSelected ? View.VISIBLE : View.GONE);
                }
            });
        }
    }

    static class ContinentHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView desc;

        ContinentHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.app_wish_continent_name);
            desc = (TextView) view.findViewById(R.id.app_wish_continent_desc);
        }
    }

    static class CountryHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;
        final ImageView mark;

        CountryHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.app_wish_country_image);
            name = (TextView) view.findViewById(R.id.app_wish_country_name);
            mark = (ImageView) view.findViewById(R.id.app_wish_country_mark);
        }
    }
}
