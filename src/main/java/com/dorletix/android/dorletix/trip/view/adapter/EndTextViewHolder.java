/*
 * Holds a RecyclerView row whose endText field is the R.id.tvBibleEndText TextView, looked up once
 * when the holder is built.
 */
package com.dorletix.android.dorletix.trip.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;

class EndTextViewHolder extends RecyclerView.ViewHolder {
    public TextView endText;

    public EndTextViewHolder(View itemView) {
        super(itemView);
        endText = (TextView) itemView.findViewById(R.id.tvBibleEndText);
    }
}
