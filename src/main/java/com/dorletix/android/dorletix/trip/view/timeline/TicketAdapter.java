/*
 * Shows one grid cell per merchandise category from a map built elsewhere, labelled with the
 * category title and item count. The constructor snapshots the map's keys into a list that fixes
 * position order and item count, and binding looks each category's list up in the map. Tapping a
 * cell wraps that category's list in a new Merchandises and opens it through MerchandiseNavigator.
 */
package com.dorletix.android.dorletix.trip.view.timeline;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.controller.typeicon.TripUtils;
import com.dorletix.android.dorletix.utils.MerchandiseNavigator;
import com.dorletix.googlemap.model.Merchandises;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TicketAdapter extends RecyclerView.Adapter {

    private HashMap<Integer, List<Merchandises.Merchandise>> merchandiseGroups = new HashMap<>();
    private Context context;

    /**
     * Taken from a HashMap key set, so cell order follows hash iteration order, not the order the
     * categories were added.
     */
    private List<Integer> categoryKeys = new ArrayList<>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindTicketViewHolder((TicketViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTicketViewHolder(parent, viewType);
    }

    public TicketAdapter(Context context, HashMap<Integer, List<Merchandises.Merchandise>> merchandiseGroups) {
        this.merchandiseGroups = merchandiseGroups;
        this.context = context;
        // Keys are copied once; categories added to the map after construction are not shown,
        // while changes to an existing list still are.
        categoryKeys = new ArrayList<>(merchandiseGroups.keySet());
    }

    public TicketViewHolder createTicketViewHolder(ViewGroup parent, int viewType) {
        View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ticket, parent, false);
        TicketViewHolder holder = new TicketViewHolder(contentView);
        return holder;
    }

    public void bindTicketViewHolder(TicketViewHolder holder, int position) {
        // The key list is built from the same map, so each looked-up category has a list unless
        // the map is changed after construction.
        final int category = categoryKeys.get(position);

        final List<Merchandises.Merchandise> list = merchandiseGroups.get(category);

        // For example, a category with three items shows "(title×3)", where the title comes from
        // TripUtils.getCategoryTitle.
        holder.titleView.setText("(" + TripUtils.getCategoryTitle(category) + "×" + list.size() + ")");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Merchandises merchandises = new Merchandises();
                // The cast requires each category list to be an ArrayList, which is what
                // BulletinUnit builds for its groups.
                merchandises.merchandises = (ArrayList<Merchandises.Merchandise>) list;
                MerchandiseNavigator.openMerchandises(context, merchandises, "");
            }
        });
    }

    @Override
    public int getItemCount() {
        // One cell per category rather than per merchandise.
        return categoryKeys.size();
    }

    class TicketViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;

        TicketViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tvTicketName);
        }
    }
}
