/*
 * Holds the image view found by id in a recycler list item, so binding code can set the picture
 * without searching the item view again.
 */
package com.dorletix.android.dorletix.trip.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.dorletix.android.dorletix.R;

class ImageViewHolder extends RecyclerView.ViewHolder {
    public ImageView imageView;

    public ImageViewHolder(View itemView) {
        super(itemView);
        imageView = (ImageView)itemView.findViewById(R.id.ivBibleDetailImg);
    }
}
