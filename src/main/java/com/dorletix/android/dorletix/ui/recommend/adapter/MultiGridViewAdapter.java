/*
 * Binds a list of strings to grid cells and tracks which cell positions are chosen, either one at
 * a time or several. getView inflates or recycles a cell, loadData paints it from the shared
 * mChoiceList, and setClickListener adds a press-scale touch effect plus a click handler that
 * edits mChoiceList according to mMode and recolors the tapped cell. Callers set the mode and any
 * preset choice, then read chosen positions back through the getters.
 */
package com.dorletix.android.dorletix.ui.recommend.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.view.ViewHelper;
import com.dorletix.android.common.adapter.BaseListAdapter;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletixBase.util.ResourceUtil;

import java.util.ArrayList;

/**
 * 选择GridView Adapter
 *
 */
public class MultiGridViewAdapter extends BaseListAdapter<String> {
    public static final int MODE_SINGLE = 1;
    public static final int MODE_MULTI = 2;
    private boolean mIsPrivate = false;
    /**
     * Only MODE_SINGLE and MODE_MULTI are handled on click; any other value leaves a click with no
     * effect beyond the log line.
     */
    private int mMode = MODE_SINGLE;

    /**
     * Holds adapter positions rather than item strings, so entries stay tied to positions if mList
     * changes.
     */
    private ArrayList<Integer> mChoiceList = new ArrayList<Integer>();


    public MultiGridViewAdapter(Context context) {
        super(context);
    }

    public boolean isPrivate() {
        return mIsPrivate;
    }

    public MultiGridViewAdapter setPrivate(boolean mIsPrivate) {
        this.mIsPrivate = mIsPrivate;
        return this;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ItemViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_multi_gridview, null);
            viewHolder = genViewHoler(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ItemViewHolder) convertView.getTag();
        }

        // Text and colors are rebound on every call because a recycled view still shows the state
        // of the row it last held.
        loadData(viewHolder, position);
        // Listeners are reattached on each bind so the click handler captures the current position
        // rather than the recycled view's earlier one.
        setClickListener(convertView, viewHolder, position);

        return convertView;
    }


    /**
     * The scale is written directly through ViewHelper, so it takes effect at once.
     */
    private void scaleView(View view, float scale) {
        AnimatorSet set = new AnimatorSet();
        ViewHelper.setScaleX(view, scale);
        ViewHelper.setScaleY(view, scale);

        set.start();
    }

    // 增加点击效果
    private void setClickListener(final View convertView, ItemViewHolder _itemViewHolder, final int position) {
        final ItemViewHolder itemViewHolder = _itemViewHolder;

        convertView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        scaleView(convertView, 0.9f);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        scaleView(convertView, 1.0f);
                        break;
                    default:
                        break;
                }
                // Returning false leaves the event unconsumed, so the click listener below still
                // fires after ACTION_UP.
                return false;
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger2.d("%s", "click " + position);
                switch (mMode) {
                    case MODE_SINGLE:
                        // Clearing first keeps at most one entry, and its notifyDataSetChanged
                        // repaints the previously chosen cell in default colors.
                        clearSelected();
                        mChoiceList.add(position);
                        onSelected(itemViewHolder, position);
                        break;
                    case MODE_MULTI: {

                        if (mChoiceList.contains(position)) {
                            // Integer.valueOf makes this remove by value: with list [5, 2] and
                            // position 2, remove(2) would index past the end, while this removes
                            // the element 2.
                            mChoiceList.remove(Integer.valueOf(position));
                            onUnSelected(itemViewHolder, position);
                        } else {
                            onSelected(itemViewHolder, position);
                            mChoiceList.add(position);
                        }
                    }

                    break;
                }

            }
        });
    }

    public void setMode(int _mode) {
        mMode = _mode;
    }

    public void clearSelected() {
        mChoiceList.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, so changes made by the caller alter the adapter's selection.
     */
    public ArrayList<Integer> getSelectedPosMulti() {
        return mChoiceList;
    }

    public int getSelectedPos() {
        // An empty selection also yields 0, the same result as choosing the first cell.
        return mChoiceList.size() != 0 ? mChoiceList.get(0) : 0;
    }

    public void setSelectedPos(int _pos) {
        // Appends without clearing or refreshing, so cells already drawn keep their colors until
        // the next bind; in single mode repeated calls leave several entries and getSelectedPos
        // reports the first.
        mChoiceList.add(new Integer(_pos));
    }

    private void onSelected(ItemViewHolder viewHolder, int position) {
        viewHolder.tvItem.setTextColor(ResourceUtil.getColor(R.color.recommend_selected_txt_selected));
        viewHolder.tvItem.setBackgroundResource(R.drawable.filter_selected);

    }

    private void onUnSelected(ItemViewHolder viewHolder, int position) {
        viewHolder.tvItem.setTextColor(ResourceUtil.getColor(R.color.recommend_selected_txt_default));
        viewHolder.tvItem.setBackgroundResource(R.drawable.filter_default);

    }

    /**
     * Styling is chosen purely from membership in mChoiceList.
     */
    private void loadData(ItemViewHolder viewHolder, int position) {
        viewHolder.tvItem.setText(mList.get(position));

        if (mChoiceList.contains(position)) {
            onSelected(viewHolder, position);
        } else {
            onUnSelected(viewHolder, position);
        }

    }

    private class ItemViewHolder {
        TextView tvItem;
    }

    /**
     * Looks up tvItem once per inflated view; getView stores the holder as the view's tag for
     * reuse.
     */
    private ItemViewHolder genViewHoler(View convertView) {
        ItemViewHolder viewHolder;
        viewHolder = new ItemViewHolder();
        viewHolder.tvItem = (TextView) convertView.findViewById(R.id.tvItem);

        if (mIsPrivate) {
        }

        return viewHolder;
    }
}
