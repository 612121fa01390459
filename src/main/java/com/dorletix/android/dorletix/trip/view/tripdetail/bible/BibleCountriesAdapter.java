/*
 * Lists countries in a RecyclerView, one row per BibleCountriesEntity, showing its image and its
 * name followed by a fixed suffix. Rows are inflated by createItemViewHolder and filled by
 * bindItemViewHolder. A tap on a row opens BibleTypesActivity with that country's types and name.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail.bible;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorletix.android.image.ImageLoader;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.controller.intentmodel.BibleCountriesIntentModel;
import com.dorletix.googlemap.model.bible.BibleCountriesEntity;
import com.dorletix.googlemap.model.bible.BibleTypesEntity;

import java.util.ArrayList;
import java.util.List;

public class BibleCountriesAdapter extends RecyclerView.Adapter {
    private final Context context;
    private final List<BibleCountriesEntity> countries;
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((BibleCountryViewHolder) holder, position);
    }
    public BibleCountriesAdapter(Context context, List<BibleCountriesEntity> countries, BibleCountriesIntentModel model) {
        this.countries = countries;
        this.context = context;
    }
    public BibleCountryViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bible_countries, parent, false);
        BibleCountryViewHolder viewHolder = new BibleCountryViewHolder(itemView);
        return viewHolder;
    }
    public void bindItemViewHolder(final BibleCountryViewHolder holder, final int position) {
        final BibleCountriesEntity country = countries.get(position);
        String img = "";
        String cname = "";
        // A null entry still gets a row: the image loads from an empty URL and the text is only
        // the suffix.
        if(country!=null){
            img = country.getImgUrl();
            cname = country.getCname();
        }
        ImageLoader.getInstance().loadImage(context,img,holder.icon);
        holder.name.setText(cname+"锦囊");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entry is read again at click time through the captured position, and a null
                // entry ignores the tap.
                final BibleCountriesEntity entity = countries.get(position);
                if(entity==null){
                    return;
                }
                // The cast requires getBibleTypes to return an ArrayList, because start passes it
                // on as a parcelable list extra.
                BibleTypesActivity.start(context,(ArrayList<BibleTypesEntity>)entity.getBibleTypes(),entity.getCname());
            }
        });
    }
    @Override
    public int getItemCount() {
        // countries must not be null, because the constructor keeps it as given.
        return countries.size();
    }

}
