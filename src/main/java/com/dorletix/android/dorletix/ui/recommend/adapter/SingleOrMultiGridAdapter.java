/*
 * Drives a grid of name/value options for a SelectMoreItemModel in either single or multiple
 * selection mode and writes the chosen names and values back into the model. setItems keeps the
 * full list and a copy of its first eight entries, and setShowAllItems switches the shown items
 * between the two. Each bind styles a row from selectedItems and attaches a click listener for its
 * position. Taps change the selection according to the current mode and restyle the row. Every
 * styling call ends in updateSelectionText, so the model follows the selection.
 */
package com.dorletix.android.dorletix.ui.recommend.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorletix.android.common.adapter.BaseListAdapter;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.libshijiebang.pojo.NameValueBean;
import com.dorletix.android.libshijiebang.pojo.recommend.SelectMoreItemModel;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletixBase.util.ResourceUtil;

import java.util.ArrayList;

public class SingleOrMultiGridAdapter extends BaseListAdapter<NameValueBean> {

    public static final int MODE_SINGLE = 1;
    public static final int MODE_MULTI = 2;

    public static final String EMPTY_VALUE = "";
    public static final String ALL_VALUE = "all";
    public static final int MAX_DISPLAY_COUNT = 8;

    private boolean selectEnabled = false;
    /**
     * Starts as MODE_SINGLE; setSelectionMode changes how later taps and updateSelectionText
     * behave.
     */
    private int selectionMode = 1;
    private String selectedValueText;
    private ArrayList<NameValueBean> selectedItems = new ArrayList<>();
    private ArrayList<NameValueBean> allItems;
    private ArrayList<NameValueBean> visibleItems = new ArrayList<>();
    private SelectMoreItemModel model;

    public SingleOrMultiGridAdapter(Context context, SelectMoreItemModel model) {
        super(context);
        this.model = model;
        setItems(model.types);
    }

    public boolean getSelectEnabled() {
        return selectEnabled;
    }

    public SingleOrMultiGridAdapter setSelectEnabled(boolean selectEnabled) {
        this.selectEnabled = selectEnabled;
        return this;
    }

    @Override
    public void setItems(ArrayList<NameValueBean> items) {
        // The base list is set even for null input; only the full and visible copies are skipped
        // then.
        super.setItems(items);

        if (items == null) {
            return;
        }

        allItems = items;
        visibleItems = new ArrayList<>();
        // 12 items give 8 visible ones, and 5 items give all 5.
        for (int i = 0; i < items.size() && i < MAX_DISPLAY_COUNT; i++) {
            visibleItems.add(items.get(i));
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridItemHolder holder;
        // Rows are inflated once and recycled through the holder in their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_multi_gridview, null);
            holder = createHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GridItemHolder) convertView.getTag();
        }
        bindItem(holder, position);

        // Listeners are set again on every bind, since a recycled row can show a different
        // position.
        setupItemListeners(convertView, holder, position);

        return convertView;
    }

    /**
     * Adds the first shown item without clearing or refreshing, so any current choices remain.
     */
    public void resetSelection() {
        selectedItems.add(items.get(0));
    }

    /**
     * Sets the scale at once through ViewHelper: 0.9 while pressed, 1.0 on release or cancel.
     */
    private void animateScale(final View view, float end) {
        com.nineoldandroids.animation.AnimatorSet animat = new com.nineoldandroids.animation.AnimatorSet();
        com.nineoldandroids.view.ViewHelper.setScaleX(view, end);
        com.nineoldandroids.view.ViewHelper.setScaleY(view, end);
        animat.start();
    }

    private void setupItemListeners(final View itemView, final GridItemHolder holder, final int position) {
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
                    default:
                        break;
                }
                // Returning false leaves the event unconsumed, so the click listener still fires.
                return false;
            }
        });
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.log("click position " + position);
                switch (selectionMode) {
                    // Single mode clears and rebinds through clearSelection, then adds the tapped
                    // item, so exactly one item stays chosen.
                    case MODE_SINGLE:
                        clearSelection();
                        selectedItems.add(items.get(position));
                        markSelected(holder, position);
                        break;
                    case MODE_MULTI:
                        // In multi mode, tapping a catch-all (empty name or value "all") leaves
                        // only the tapped item chosen. So does tapping anything while item 0 is
                        // such a catch-all and is chosen: with [All, A, B] and All chosen, tapping
                        // A gives [A].
                        if (items.get(position).name.equals(EMPTY_VALUE) || items.get(position).value.equals(ALL_VALUE)
                                || ((items.get(0).name.equals(EMPTY_VALUE) || items.get(0).value.equals(ALL_VALUE))
                                && selectedItems.contains(items.get(0))
                        )) {
                            // Clear previous selection
                            selectedItems.clear();
                            selectedItems.add(items.get(position));
                            markSelected(holder, position);
                            notifyDataSetChanged();
                        } else if (selectedItems.contains(items.get(position))) {
                            selectedItems.remove(items.get(position));
                            markUnselected(holder, position);
                            // Removing the last choice falls back to item 0 when it is a
                            // catch-all, so in that case the selection is never left empty.
                            if (selectedItems.size() == 0 && (items.get(0).value.equals(ALL_VALUE) || items.get(0).name.equals(EMPTY_VALUE))) {
                                selectedItems.add(items.get(0));
                                notifyDataSetChanged();
                            }
                        } else {
                            // Adding a plain item restyles only this row; the others are left as
                            // they are.
                            selectedItems.add(items.get(position));
                            markSelected(holder, position);
                        }
                        break;
                }
            }
        });
    }

    public void setSelectionMode(int mode) {
        selectionMode = mode;
    }

    public void clearSelection() {
        selectedItems.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, so changes a caller makes to it alter the selection.
     */
    public ArrayList<NameValueBean> getSelectedItems() {
        return selectedItems;
    }

    public NameValueBean getFirstSelected() {
        if (selectedItems.size() == 0) {
            return null;
        }
        return selectedItems.get(0);
    }

    /**
     * Adds the item without a duplicate check or a refresh.
     */
    public void selectItem(int pos) {
        selectedItems.add(items.get(pos));
    }

    private void markSelected(final GridItemHolder holder, int position) {
        holder.nameText.setTextColor(Color.parseColor(""));
        holder.nameText.setBackgroundResource(R.drawable.bg_city_selected);
        updateSelectionText();
    }

    /**
     * Restyles the row as unchosen and updates the model text.
     */
    private void markUnselected(final GridItemHolder holder, int position) {
        holder.nameText.setTextColor(ResourceUtil.getColor5(R.color.recommend_selected_txt_default));
        holder.nameText.setBackgroundResource(R.drawable.bg_corner_rect_unselected);
        updateSelectionText();
    }

    private void bindItem(GridItemHolder holder, int position) {
        holder.nameText.setText(items.get(position).name);
        if (items.get(position).isHot == 1){
            holder.hotNote.setVisibility(View.VISIBLE);
        } else {
            holder.hotNote.setVisibility(View.GONE);
        }
        // contains checks through NameValueBean's equals.
        if (selectedItems.contains(items.get(position))) {
            markSelected(holder, position);
        } else {
            markUnselected(holder, position);
        }
    }

    private GridItemHolder createHolder(View convertView) {
        GridItemHolder holder = new GridItemHolder();
        holder.nameText = (TextView) convertView.findViewById(R.id.tvItem);
        holder.hotNote = (TextView) convertView.findViewById(R.id.iv_hot_note);
        final boolean isSelectEnabled = selectEnabled;
        return holder;
    }

    private static class GridItemHolder {
        TextView nameText;
        TextView hotNote;
    }

    /**
     * Both lists come from the last non-null setItems call, and the swap shows through
     * notifyDataSetChanged.
     */
    public void setShowAllItems(boolean showAll) {
        if (showAll) {
            items = allItems;
            notifyDataSetChanged();
        } else {
            items = visibleItems;
            notifyDataSetChanged();
        }
    }

    /**
     * In single mode the model value is the first chosen item's value. In multi mode it is every
     * value joined by commas: "a" and "b" give "a,b,", trimmed to "a,b", and the name gets "..."
     * when more than one item is chosen. With no choice, both fields are set to empty strings.
     */
    private void updateSelectionText() {
        if (selectedItems == null || selectedItems.size() <= 0) {
            model.selectValue = "";
            model.selectName = "";
            return;
        }
        model.selectName = selectedItems.get(0).name;
        if (selectionMode == MODE_SINGLE) {
            model.selectValue = selectedItems.get(0).value;
        } else {
            selectedValueText = "";
            for (NameValueBean selectedItem : selectedItems) {
                selectedValueText += (selectedItem.value + ",");
            }
            model.selectValue = selectedValueText.substring(0, selectedValueText.length() - 1);
            if (selectedItems.size() > 1) {
                model.selectName += "...";
            }
        }

    }
}
