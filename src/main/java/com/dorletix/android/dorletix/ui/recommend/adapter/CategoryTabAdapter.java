/*
 * Drives a vertical tab strip of categories in which at most one item carries isSelected. That
 * flag lives on the shared TripCategoriesModel objects themselves. The tab background is white
 * when selected and a light grey otherwise. A selection can come from code through selectCategory
 * or from a tap, and both end with a full redraw. A tap also reports an analytics value and tells
 * the listener which position was chosen.
 */
package com.dorletix.android.dorletix.ui.recommend.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorletix.android.corerest.analysis.AnalysisReporter;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.recommend.model.TripCategoriesModel;

import java.lang.ref.WeakReference;
import java.util.List;

public class CategoryTabAdapter extends RecyclerView.Adapter<CategoryTabAdapter.CategoryViewHolder> {

    private final WeakReference<Context> contextRef;
    /**
     * Not copied: the caller's list and its model objects are the selection state, so flags set
     * here are visible to anyone holding the same list.
     */
    private final List<TripCategoriesModel> categories;


    public void selectCategory(int position) {
        for (TripCategoriesModel item : categories) {
            item.isSelected = false;
        }
        // Throws IndexOutOfBoundsException when position is outside the list; all flags are
        // cleared first, so the selection is never more than one item.
        categories.get(position).isSelected = true;
        notifyDataSetChanged();
    }

    public interface CategoryTabListener {
        void onTabSelected(int position);
    }

    private CategoryTabListener listener;

    public void setListener(CategoryTabListener listener) {
        this.listener = listener;
    }

    public CategoryTabAdapter(Context context, List<TripCategoriesModel> categories) {
        this.contextRef = new WeakReference<>(context);
        this.categories = categories;
    }


    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, null);
        return new CategoryViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final CategoryViewHolder holder, final int position) {
        holder.titleView.setText(categories.get(position).getName());
        if (categories.get(position).isSelected){
            holder.itemView.setBackgroundColor(Color.WHITE);
        }else {
            holder.itemView.setBackgroundColor(Color.parseColor("#EFF1F5"));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reported value is the position plus 1071, e.g. the first tab reports 1071
                // and the third 1073.
                AnalysisReporter.report(position + 1071);
                for (TripCategoriesModel item : categories) {
                    item.isSelected = false;
                }
                // Every flag was just cleared, so this toggle always ends true; tapping the
                // selected tab keeps it selected.
                categories.get(position).isSelected = !categories.get(position).isSelected;
                if (listener != null) {
                    // The listener runs before notifyDataSetChanged, so it sees the new flags
                    // while the old backgrounds are still drawn.
                    listener.onTabSelected(position);
                }
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    static class CategoryViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tvCatetory);
        }
    }
}
