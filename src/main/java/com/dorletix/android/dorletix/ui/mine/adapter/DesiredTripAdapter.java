/*
 * Shows wish-trip days in a RecyclerView, each as an image, a caption made of the date plus the
 * description, and a selected mark that each tap toggles. Selection is kept on each day entity's
 * isSelected flag rather than in the views, so it survives rebinding. getSelectedDates reads those
 * flags back as one comma-separated string. onCreateViewHolder and onBindViewHolder only cast and
 * delegate to createHolder and bindHolder.
 */
package com.dorletix.android.dorletix.ui.mine.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorletix.android.image.ImageLoader;
import com.dorletix.android.corerest.analysis.AnalysisReporter;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.mine.mode.WishTripMode;

import java.util.ArrayList;
import java.util.List;

public class DesiredTripAdapter extends RecyclerView.Adapter {
    private final List<WishTripMode.DayEntity> days;
    private final List<WishTripMode.DayEntity> selected;

    public DesiredTripAdapter(List<WishTripMode.DayEntity> days) {
        this.days = days;
        selected = new ArrayList<WishTripMode.DayEntity>();
    }

    public DesiredTripHolder createHolder(ViewGroup parent, int position) {
        final View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_common_desired_trip, parent, false);
        return new DesiredTripHolder(view);
    }

    public void bindHolder(final DesiredTripHolder holder, int position) {
        final WishTripMode.DayEntity entity = days.get(position);
        // The date and description are joined with a newline, so the caption shows the date on its
        // own line above the description.
        holder.desc.setText(entity.date + "\n" + entity.desc);
        ImageLoader.getInstance().loadImage(holder.image.getContext(), entity.imageUrl, holder.image);
        // Both branches set the mark because a holder reused from another day may still be showing
        // it.
        if (entity.isSelected) {
            holder.selectedMark.setVisibility(View.VISIBLE);
        } else {
            holder.selectedMark.setVisibility(View.GONE);
        }
        // The listener is replaced on every bind, so it captures the entity currently shown in
        // this holder rather than the one from an earlier bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalysisReporter.report(314);
                // The image view's selected state carries the toggled value. It is set to the
                // opposite of the entity flag, then copied back to the entity and used for the
                // mark, keeping flag, image state and mark in step.
                holder.image.setSelected(!entity.isSelected);
                entity.isSelected = holder.image.isSelected();
                holder.selectedMark.setVisibility(holder.image.isSelected() ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public int getItemCount() {
        return days.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((DesiredTripHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        return createHolder(parent, position);
    }

    /** 以逗号拼接所有选中项的日期 */
    public String getSelectedDates() {
        final StringBuilder builder = new StringBuilder();
        final int size = days.size();
        WishTripMode.DayEntity entity;
        // Example: days dated d1, d2, d3 with d1 and d3 selected give "d1,d3". A comma is added
        // only once the builder already holds text, and no selection gives an empty string.
        for (int i = 0; i < size; i++) {
            entity = days.get(i);
            if (entity.isSelected) {
                builder.append(builder.length() > 0 ? "," : "").append(entity.date);
            }
        }
        return builder.toString();
    }

    static class DesiredTripHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public ImageView selectedMark;
        public TextView desc;

        public DesiredTripHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.civImg);
            selectedMark = (ImageView) view.findViewById(R.id.civImgSelected);
            desc = (TextView) view.findViewById(R.id.tvDesiredDes);
        }
    }
}
