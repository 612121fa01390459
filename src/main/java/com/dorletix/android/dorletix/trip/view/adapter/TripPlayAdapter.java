/*
 * Supplies one section for a vlayout DelegateAdapter that always holds a single row showing the
 * cover image with rounded corners. onCreateViewHolder and onBindViewHolder only forward to the
 * public createHolder and bindHolder. onCreateLayoutHelper fixes the section to one item with a
 * set width-to-height ratio. The cover address is given at construction and is used on every bind.
 */
package com.dorletix.android.dorletix.trip.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.alibaba.android.vlayout.LayoutHelper;
import com.dorletix.android.image.ImageLoader;
import com.dorletix.android.dorletix.R;

public class TripPlayAdapter extends DelegateAdapter.Adapter{
    private Context context;
    private String coverUrl;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((TripPlayViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public TripPlayAdapter(Context context,String coverUrl){
        this.context = context;
        this.coverUrl = coverUrl;
    }

    // Layout helper for this section
    @Override
    public com.alibaba.android.vlayout.LayoutHelper onCreateLayoutHelper() {
        // The item count of 1 must match getItemCount. A ratio of 2.5 makes the height the width
        // divided by 2.5, so a 1000 px wide row is 400 px high.
        SingleLayoutHelper helper = new SingleLayoutHelper();
        helper.setItemCount(1);
        helper.setAspectRatio(2.5f);
        return helper;
    }

    public TripPlayViewHolder createHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent without attaching, so the layout parameters of the root view
        // are kept.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_trip_play, parent, false);
        TripPlayViewHolder holder = new TripPlayViewHolder(itemView);
        return holder;
    }

    public void bindHolder(TripPlayViewHolder holder, int position) {
        // The position is ignored because there is only one row. The value 10 is passed to the
        // loader as the corner rounding.
        ImageLoader.getInstance().displayRoundedImage(context, coverUrl, holder.headerImage, 10);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public int getItemCount() {
        // Fixed at one, in line with the item count of the layout helper.
        return 1;
    }

    static class TripPlayViewHolder extends RecyclerView.ViewHolder {
        private ImageView headerImage;
        public TripPlayViewHolder(View itemView) {
            super(itemView);
            headerImage = (ImageView) itemView.findViewById(R.id.ivTripPlayHeader);
        }
    }
}
