/*
 * Shows up to four traffic icons in a RecyclerView. setIcons trims the list of drawable ids, each
 * holder inflates one icon row, and binding sets the image resource stored at that position.
 */
package com.dorletix.android.dorletix.trip.view.timeline;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorletix.android.dorletix.R;

import java.util.ArrayList;
import java.util.List;

public class TrafficSubTypeAdapter extends RecyclerView.Adapter {

    /**
     * Holds drawable resource ids, never more than four once set through setIcons.
     */
    private List<Integer> icons = new ArrayList<>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindIcon((TrafficSubTypeViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent,viewType);
    }

    public TrafficSubTypeAdapter(List<Integer> icons) {
        setIcons(icons);
    }

    public void setIcons(List<Integer> icons) {
        if (icons != null) {
            // Lists of four or fewer are kept as given, and longer ones are cut to their first
            // four, so six ids leave indices 0 to 3 shown. subList is a view backed by the
            // caller's list.
            if (icons.size()<=4) {
                this.icons = icons;
            } else {
                this.icons = icons.subList(0,4);
            }
            notifyDataSetChanged();
        }
    }

    public TrafficSubTypeViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_traffic_sub_type,parent,false);
        return  new TrafficSubTypeViewHolder(view);
    }

    public void bindIcon(TrafficSubTypeViewHolder holder, int position) {
        // position is always below four, since getItemCount reads the trimmed list.
        holder.icon.setImageResource(icons.get(position));
    }

    @Override
    public int getItemCount() {
        return icons.size();
    }


    class TrafficSubTypeViewHolder extends  RecyclerView.ViewHolder{

        ImageView icon;

           TrafficSubTypeViewHolder(View itemView) {
                super(itemView);
              icon = (ImageView) itemView.findViewById(R.id.tvTrafficRoute);
        }
    }
}
