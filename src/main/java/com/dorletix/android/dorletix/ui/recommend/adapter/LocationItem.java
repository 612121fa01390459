/*
 * Lists a category's locations as name cells in a vlayout grid section. A tap opens SelectActivity
 * with the location's id and name and an empty theme argument. The location list is taken from the
 * category once, when the item is built. Binding and taps then index into that captured list by
 * the bound position.
 */
package com.dorletix.android.dorletix.ui.recommend.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.recommend.activity.SelectActivity;
import com.dorletix.android.dorletix.ui.recommend.model.TripCategoriesModel;

import java.lang.ref.WeakReference;
import java.util.List;

public class LocationItem extends DelegateAdapter.Adapter {

    private final WeakReference<Context> contextRef;
    private final com.alibaba.android.vlayout.layout.GridLayoutHelper layoutHelper;
    private final TripCategoriesModel category;
    private final List<TripCategoriesModel.LocationsEntity> locations;

    public LocationItem(Context context, com.alibaba.android.vlayout.layout.GridLayoutHelper layoutHelper, TripCategoriesModel category) {
        this.contextRef = new WeakReference<>(context);
        this.layoutHelper = layoutHelper;
        this.category = category;
        // Captured once at construction; the category field itself is kept but only this list is
        // read afterwards.
        this.locations = category.getLocations();
    }


    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_country, null);
        return new LocationViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ((LocationViewHolder) holder).nameView.setText(locations.get(position).getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The last argument is always an empty string, where HotItem passes null when the
                // category has no themes, so SelectActivity can receive either form.
                SelectActivity.start(contextRef.get(),
                        locations.get(position).getLid(),
                        locations.get(position).getName(),
                        "");
            }
        });
    }

    @Override
    public int getItemCount() {
        // Null locations yields 0 cells, so nothing is bound or indexed.
        return (locations != null ? locations.size() : 0);
    }

    static class LocationViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;

        public LocationViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tvCountry);
        }
    }
}
