/*
 * Shows bible types in a RecyclerView, taking each row's name and icon from
 * TripUtils.createPoaDetailCell for the entity's type rather than from the entity itself. A tap on
 * a row with known info goes to the listener set through setListener, together with the holder and
 * the entity. The hosting screen therefore decides what opens.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail.bible;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.controller.typeicon.TripUtils;
import com.dorletix.android.dorletix.trip.model.BibleTypeInfo;
import com.dorletix.googlemap.model.bible.BibleTypesEntity;

import java.util.ArrayList;
import java.util.List;

public class BibleTypesAdapter extends RecyclerView.Adapter {

    /**
     * Callback for row taps: holder gives the tapped view and entity gives the type behind it.
     */
    interface OnTypeClickListener {
        void onTypeClick(RecyclerView.ViewHolder holder, BibleTypesEntity entity);
    }

    private final Context context;
    /**
     * Starts empty, so a null list passed to the constructor yields no rows; a non-null list is
     * kept as given.
     */
    private List<BibleTypesEntity> types = new ArrayList<BibleTypesEntity>();
    public OnTypeClickListener listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((BibleTypeViewHolder) holder, position);
    }

    public BibleTypesAdapter(Context context, List<BibleTypesEntity> types) {
        this.context = context;
        if (types != null) {
            this.types = types;
        }
    }

    public BibleTypeViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bible_types, parent, false);
        BibleTypeViewHolder viewHolder = new BibleTypeViewHolder(itemView);
        return viewHolder;
    }

    public void bindItemViewHolder(final BibleTypeViewHolder holder, final int position) {
        final BibleTypesEntity entity = types.get(position);

        // createPoaDetailCell maps the type value to display info, and a null result means this
        // type has no name or icon here.
        BibleTypeInfo info = TripUtils.createPoaDetailCell(entity.getType());
        // When no info exists for the type, the holder is cleared, including the click
        // listener.
        if (info != null) {
            String name = info.getName();
            int iconResId = info.getIconResId();
            holder.icon.setImageResource(iconResId);
            holder.name.setText(name);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    // The listener is read when the tap happens, so one set after binding still
                    // receives it, and with none set, taps do nothing.
                    if(listener != null)
                        listener.onTypeClick(holder,entity);
                }
            });
        } else {
            holder.icon.setImageResource(0);
            holder.name.setText("");
            holder.itemView.setOnClickListener(null);
        }

    }


    @Override
    public int getItemCount() {
        return types.size();
    }

    public OnTypeClickListener getListener()
    {
        return listener;
    }

    public void setListener(OnTypeClickListener listener)
    {
        this.listener = listener;
    }

}
