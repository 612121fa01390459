/*
 * Feeds a RecyclerView with rows that pair an arrival time with a point of interest. Callers pass
 * a list through setItems. onCreateViewHolder inflates one row layout per holder, and
 * onBindViewHolder copies the two strings of the item at that position into the holder's text
 * views.
 */
package com.dorletix.android.dorletix.trip.view.timeline;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;

import java.util.ArrayList;
import java.util.List;

public class ArrivalTimeAdapter extends RecyclerView.Adapter{

    /**
     * Starts empty, so getItemCount returns 0 until setItems is first called.
     */
    private List<ArrivalTimeItem> items = new ArrayList<>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates ArrivalTimeViewHolder.
        bindArrivalItem((ArrivalTimeViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent,viewType);
    }

    public void setItems(List<ArrivalTimeItem> items) {
        // The caller's list itself is kept, not a copy, so later edits to it show only after
        // another notify; null is ignored and the previous rows stay.
        if (items != null) {
            this.items = items;
            notifyDataSetChanged();
        }
    }

    public ArrivalTimeViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_arrival_time, parent, false);
        return  new ArrivalTimeViewHolder(view);
    }

    public void bindArrivalItem(ArrivalTimeViewHolder holder, int position) {
        holder.timeText.setText(items.get(position).time);
        holder.poiText.setText(items.get(position).poi);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ArrivalTimeItem {

        String time;

        String poi;

        public ArrivalTimeItem(String time, String poi) {
            this.time = time;
            this.poi = poi;
        }
    }


    class ArrivalTimeViewHolder extends RecyclerView.ViewHolder {

        TextView timeText;

        TextView poiText;

        ArrivalTimeViewHolder(View itemView) {
            super(itemView);
            timeText = (TextView) itemView.findViewById(R.id.tVArrivalTime);
            poiText = (TextView) itemView.findViewById(R.id.tVArrivalPoi);
        }
    }


}
