/*
 * Holds the SelectableTextView that BibleDetailAdapter styles per view type and toggles on attach;
 * the lookup runs once per holder creation.
 */
package com.dorletix.android.dorletix.trip.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.widget.SelectableTextView;

class BibleTextViewHolder extends RecyclerView.ViewHolder {

    public SelectableTextView textView;

    public BibleTextViewHolder(View itemView) {
        super(itemView);
        textView = (SelectableTextView) itemView.findViewById(R.id.tvBibleDetailText);
    }
}
