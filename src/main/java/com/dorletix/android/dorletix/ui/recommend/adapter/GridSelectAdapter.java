/*
 * Backs a grid of text choices for a ListAdapter-style widget, keeping selection as a list of
 * positions rather than on the items. Taps are handled according to mode. Single mode replaces the
 * whole selection, while multi mode toggles the tapped position in or out. getView recycles rows
 * through the view tag and restyles each row from selectedPositions on every bind. Because of
 * that, any change that calls notifyDataSetChanged redraws the grid from that list. Touch events
 * only change the row's scale, and a tap changes the selection.
 */
package com.dorletix.android.dorletix.ui.recommend.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorletix.android.common.adapter.BaseListAdapter;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletixBase.util.ResourceUtil;

import java.util.ArrayList;

public class GridSelectAdapter extends BaseListAdapter<String> {

    /**
     * Values accepted by setMode; any other value makes taps log but change nothing.
     */
    public static final int MODE_SINGLE = 1;
    public static final int MODE_MULTI = 2;

    private boolean multiSelectEnabled = false;


    private int mode = MODE_SINGLE;
    /**
     * Positions in tap order, e.g. in multi mode tapping 3 then 1 gives [3, 1]; duplicates are
     * avoided only by the contains check in multi mode.
     */
    private ArrayList<Integer> selectedPositions = new ArrayList<>();

    public boolean isMultiSelectEnabled() {
        return multiSelectEnabled;
    }

    public GridSelectAdapter setMultiSelectEnabled(boolean multiSelectEnabled) {
        this.multiSelectEnabled = multiSelectEnabled;
        return this;
    }

    public GridSelectAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_multi_gridview, null);
            holder = createHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GridViewHolder) convertView.getTag();
        }
        bindItem(holder, position);
        // Listeners are set again on each bind so the recycled view's closures capture the current
        // position and holder.
        setupItemListeners(convertView, holder, position);

        return convertView;
    }

    private void animateScale(View itemView, float scale) {
        com.nineoldandroids.animation.AnimatorSet animator = new com.nineoldandroids.animation.AnimatorSet();
        // The scale is applied immediately to both axes through ViewHelper, so the row jumps to
        // the size rather than easing.
        com.nineoldandroids.view.ViewHelper.setScaleX(itemView, scale);
        com.nineoldandroids.view.ViewHelper.setScaleY(itemView, scale);
        animator.start();

    }

    private void setupItemListeners(final View itemView, final GridViewHolder holder, final int position) {
        itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        animateScale(itemView, 0.9f);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        animateScale(itemView, 1.0f);
                        break;
                    case MotionEvent.ACTION_UP:
                        animateScale(itemView, 1.0f);
                        break;
                }
                // Returning false leaves the event unconsumed, so the click listener below still
                // fires after ACTION_UP.
                return false;
            }
        });
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.log("click position " + position);
                switch (mode) {
                    case MODE_SINGLE:
                        // Clearing calls notifyDataSetChanged, which redraws every row; the tapped
                        // row is then styled directly so it shows at once.
                        clearSelection();
                        selectedPositions.add(position);
                        markSelected(holder, position);
                        break;
                    case MODE_MULTI:
                        if (selectedPositions.contains(position)) {
                            // Boxing picks remove(Object), deleting the value; remove(position)
                            // with an int would delete by index instead.
                            selectedPositions.remove(new Integer(position));
                            clearSelectedState(holder, position);
                        } else {
                            markSelected(holder, position);
                            selectedPositions.add(position);
                        }
                        break;
                }
            }
        });
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void clearSelection() {
        selectedPositions.clear();
        notifyDataSetChanged();
    }

    public ArrayList<Integer> getSelectedPositions() {
        // Returns the live list, so callers that edit it change the selection without a redraw.
        return selectedPositions;
    }

    public int getFirstSelectedPosition() {
        if (selectedPositions.size() == 0) {
            // An empty selection also yields 0, the same result as having position 0 selected.
            return
                    0;
        }
        return selectedPositions.get(0);
    }

    public void addSelectedPosition(int position) {
        // Adds without calling notifyDataSetChanged; the row shows selected only on its next bind.
        selectedPositions.add(new Integer(position));
    }

    private void markSelected(GridViewHolder holder, int position) {
        holder.textView.setTextColor(ResourceUtil.getColor(R.color.recommend_selected_txt_selected));
        holder.textView.setBackgroundResource(R.drawable.filter_selected);
    }

    private void clearSelectedState(GridViewHolder holder, int position) {
        holder.textView.setTextColor(ResourceUtil.getColor(R.color.recommend_selected_txt_default));
        holder.textView.setBackgroundResource(R.drawable.filter_default);
    }

    private void bindItem(GridViewHolder holder, int position) {
        holder.textView.setText(items.get(position));
        if (selectedPositions.contains(position)) {
            markSelected(holder, position);
        } else {
            clearSelectedState(holder, position);
        }
    }

    private GridViewHolder createHolder(View convertView) {
        GridViewHolder holder = new GridViewHolder();

        holder.textView = (TextView) convertView.findViewById(R.id.tvItem);
        boolean isMultiSelectEnabled = this.multiSelectEnabled;


        return holder;
    }

    private static class GridViewHolder {
        TextView textView;
    }
}
