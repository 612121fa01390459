/*
 * Holds the icon and name views of one country row, found by id once in the constructor so
 * BibleCountriesAdapter can set them directly on each bind.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail.bible;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;

class BibleCountryViewHolder extends RecyclerView.ViewHolder {
    public ImageView icon;
    public TextView name;

    public BibleCountryViewHolder(View itemView) {
        super(itemView);
        icon = (ImageView) itemView.findViewById(R.id.ivCountryIcon);
        name = (TextView) itemView.findViewById(R.id.tvCountryName);
    }

}
