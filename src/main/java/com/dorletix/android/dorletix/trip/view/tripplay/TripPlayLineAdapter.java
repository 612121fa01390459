/*
 * Supplies one fixed cell built from item_trip_play_line_adapter for a vlayout DelegateAdapter
 * list. It holds no data, so binding leaves the inflated view as it is and the cell contributes
 * only its static layout.
 */
package com.dorletix.android.dorletix.trip.view.tripplay;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.dorletix.android.dorletix.R;

public class TripPlayLineAdapter extends DelegateAdapter.Adapter {

    private Context context;

    public TripPlayLineAdapter(Context context) {
        this.context = context;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        SingleLayoutHelper layoutHelper = new SingleLayoutHelper();
        // The helper's count of 1 matches getItemCount, so vlayout's range for this section and
        // the adapter agree.
        layoutHelper.setItemCount(1);
        return layoutHelper;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHeaderViewHolder always returns a LineViewHolder.
        bindHeaderViewHolder((LineViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHeaderViewHolder(parent, viewType);

    }

    @Override
    public int getItemCount() {
        return 1;
    }

    public LineViewHolder createHeaderViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(context).inflate(R.layout.item_trip_play_line_adapter, parent, false);
        return new LineViewHolder(view);
    }

    /**
     * Nothing to bind: the cell shows only what its layout file defines.
     */
    public void bindHeaderViewHolder(LineViewHolder holder, int position) {

    }

    /**
     * Keeps no view references, since nothing in the cell is ever updated.
     */
    static class LineViewHolder extends RecyclerView.ViewHolder {

        public LineViewHolder(View itemView) {
            super(itemView);
        }

    }

}
