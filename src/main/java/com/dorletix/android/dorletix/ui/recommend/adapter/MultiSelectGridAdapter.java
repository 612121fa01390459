/*
 * Drives a grid of name/value options for a SelectMoreItemModel. It keeps the chosen items in
 * selectedItems and writes their names and values back into the model. The constructor loads
 * model.types through setItems, which also keeps the full list and a copy of its first 15 entries;
 * setShowAllItems switches the shown items between the two. Each tap runs the click listener built
 * in bindListeners, which changes selectedItems by the rules for an "all" or empty-name entry,
 * restyles the row and asks the grid to bind again. Every styling call ends in
 * updateSelectionText, so the model stays in step with the selection.
 */
package com.dorletix.android.dorletix.ui.recommend.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorletix.android.common.adapter.BaseListAdapter;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.image.ImageLoader;
import com.dorletix.android.libshijiebang.pojo.NameValueBean;
import com.dorletix.android.libshijiebang.pojo.recommend.SelectMoreItemModel;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletixBase.util.ResourceUtil;

import java.util.ArrayList;

public class MultiSelectGridAdapter extends BaseListAdapter<NameValueBean> {
    public static final int MODE_MULTI = 2;

    public static final String EMPTY_VALUE = "";
    public static final String ALL_VALUE = "all";
    /**
     * Static and not final, so every instance shares it; setItems sets it back to 15 before each
     * use.
     */
    public static int MAX_DISPLAY_COUNT = 15;

    private String selectedValueText;
    private boolean selectEnabled = false;
    /**
     * Can hold several entries; setSingleSelect limits taps to replacing a sole choice.
     */
    private ArrayList<NameValueBean> selectedItems = new ArrayList<>(1);
    private ArrayList<NameValueBean> allItems = new ArrayList<>();
    private ArrayList<NameValueBean> visibleItems = new ArrayList<>();
    private SelectMoreItemModel model;

    private SelectListener selectListener;
    private boolean singleSelect;

    public MultiSelectGridAdapter(Context context, SelectMoreItemModel model) {
        super(context);
        this.model = model;
        setItems(model.types);
    }

    public boolean getSelectEnabled() {
        return selectEnabled;
    }

    public MultiSelectGridAdapter setSelectEnabled(boolean selectEnabled) {
        this.selectEnabled = selectEnabled;
        return this;
    }

    @Override
    public void setItems(ArrayList<NameValueBean> items) {
        super.setItems(items);
        // allItems is the caller's list itself, while visibleItems is rebuilt here: 20 types give
        // 15 visible items and 5 types give all 5.
        allItems = items;
        visibleItems.clear();
        MAX_DISPLAY_COUNT = 15;
        for (int i = 0; i < items.size() && i < MAX_DISPLAY_COUNT; i++) {
            visibleItems.add(items.get(i));
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final TextItemHolder holder = new TextItemHolder();
        // A new row is inflated on every call instead of reusing convertView, so the holder the
        // listeners capture belongs only to this row.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_multi_gridview, null);
        holder.nameText = (TextView) view.findViewById(R.id.tvItem);
        holder.hotNote = (TextView) view.findViewById(R.id.iv_hot_note);
        final boolean isSelectEnabled = selectEnabled;
        view.setTag(holder);
        bindTextItem(holder, position);

        // Listeners are set on each bind because they capture this position.
        bindListeners(view, holder, position);

        return view;
    }

    /**
     * Sets the scale straight away through ViewHelper: 0.9 shrinks the row while it is pressed and
     * 1.0 restores it.
     */
    private void animateScale(final View view, float end) {
        com.nineoldandroids.animation.AnimatorSet animat = new com.nineoldandroids.animation.AnimatorSet();
        com.nineoldandroids.view.ViewHelper.setScaleX(view, end);
        com.nineoldandroids.view.ViewHelper.setScaleY(view, end);
        animat.start();
    }

    private void bindListeners(final View itemView, final Object holder, final int position) {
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
                // Returning false leaves the event unconsumed, so the click listener still gets
                // the tap.
                return false;
            }
        });
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is told before selectedItems changes, so reading the selection
                // inside it gives the state from before this tap.
                if (selectListener != null) {
                    selectListener.onSelectionChanged(MultiSelectGridAdapter.this);
                }
                Logger2.log("click position " + position);

                // This branch runs when the tapped item is a catch-all (empty name or value
                // "all"), or when item 0 is such a catch-all and is currently chosen. Either way
                // the selection becomes only the tapped item. With [All, A, B] and All chosen,
                // tapping A gives [A]; with A and B chosen, tapping All gives [All].
                if (items.get(position).name.equals(EMPTY_VALUE) || items.get(position).value.equals(ALL_VALUE) || ((items.get(0).name.equals(EMPTY_VALUE) || items.get(0).value.equals(ALL_VALUE)) && selectedItems.contains(items.get(0)))) {
                    // Clear previous selection
                    selectedItems.clear();

                    if (singleSelect) {
                        if (selectedItems.size() == 1) {
                            selectedItems.set(0, items.get(position));
                        } else {
                            selectedItems.add(items.get(position));
                        }
                    } else {
                        selectedItems.add(items.get(position));
                    }
                    markSelected(holder, position);
                    notifyDataSetChanged();
                } else if (selectedItems.contains(items.get(position))) {
                    // 如果选择的是非都有，则做简单的移除处理
                    selectedItems.remove(items.get(position));
                    markUnselected(holder, position);
                    // Removing the last choice falls back to item 0 when it is a catch-all. With
                    // [All, A, B] and only A chosen, tapping A leaves [All].
                    if (selectedItems.size() == 0 && (items.get(0).value.equals(ALL_VALUE) || items.get(0).name.equals(EMPTY_VALUE))) {
                        if (singleSelect) {
                            if (selectedItems.size() == 1) {
                                selectedItems.set(0, items.get(0));
                            } else {
                                selectedItems.add(items.get(0));
                            }
                        } else {
                            selectedItems.add(items.get(0));
                        }
                        notifyDataSetChanged();
                    }
                } else {
                    // 如果不是选择的都有，而且当前条目没有被选择，则选择当前条目
                    if (singleSelect) {
                        // The tapped item is a plain one not yet chosen. With singleSelect and
                        // exactly one item chosen, it replaces that item; otherwise it is added.
                        if (selectedItems.size() == 1) {
                            selectedItems.set(0, items.get(position));
                        } else {
                            selectedItems.add(items.get(position));
                        }
                    } else {
                        selectedItems.add(items.get(position));
                    }
                    markSelected(holder, position);
                    notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Empties the selection and rebinds; the model text is updated as the rows are styled during
     * the rebind.
     */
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
     * Adds the item without a duplicate check and without refreshing the grid or the model text.
     */
    public void selectItem(int pos) {
        selectedItems.add(items.get(pos));
    }

    /**
     * Restyles the captured row at once; a later notifyDataSetChanged binds all rows again from
     * selectedItems.
     */
    private void markSelected(Object holder, int position) {
        TextItemHolder holder1 = ((TextItemHolder) holder);
        holder1.nameText.setTextColor(ResourceUtil.getColor5(R.color.main_orange));
        holder1.nameText.setBackgroundResource(R.drawable.icon_btn_selected);
        updateSelectionText();
    }

    /**
     * Rows are styled from the selection each time they are bound, so the item joins the selection
     * and the grid binds its shown rows again.
     */
    public void highlightItem(int position) {
        if (!selectedItems.contains(items.get(position))) {
            selectItem(position);
        }
        updateSelectionText();
        notifyDataSetChanged();
    }

    private void markUnselected(Object holder, int position) {
        TextItemHolder holder1 = ((TextItemHolder) holder);
        holder1.nameText.setTextColor(ResourceUtil.getColor5(R.color.recommend_selected_txt_default));
        holder1.nameText.setBackgroundResource(R.drawable.bg_corner_rect_unselected);
        updateSelectionText();
    }

    /**
     * Hot items (isHot equal to 1) show the extra note. The row's style follows whether its item
     * is in selectedItems, which contains checks through NameValueBean's equals.
     */
    private void bindTextItem(TextItemHolder holder, int position) {
        holder.nameText.setText(items.get(position).name);
        if (items.get(position).isHot == 1) {
            holder.hotNote.setVisibility(View.VISIBLE);
        } else {
            holder.hotNote.setVisibility(View.GONE);
        }
        if (selectedItems.contains(items.get(position))) {
            markSelected(holder, position);
        } else {
            markUnselected(holder, position);
        }
    }

    /**
     * Loads the item image through ImageLoader and shows the check icon only for chosen items.
     */
    private void bindImageItem(ImageItemHolder holder, int position) {
        ImageLoader.getInstance().displayImage(context, items.get(position).imgUrl, holder.imageView);
        if (selectedItems.contains(items.get(position))) {
            holder.checkedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.checkedIcon.setVisibility(View.GONE);
        }
        updateSelectionText();
    }

    /**
     * Both lists come from the last setItems call, and the swap takes effect through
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
     * Writes the first chosen name and all chosen values, joined by commas, into the model. With
     * values "a" and "b" the loop builds "a,b,", and the substring drops the final comma to give
     * "a,b". The name gets "..." because more than one item is chosen. An empty selection sets
     * both fields to empty strings.
     */
    private void updateSelectionText() {
        if (selectedItems == null || selectedItems.size() <= 0) {
            model.selectValue = "";
            model.selectName = "";
            return;
        }
        model.selectName = selectedItems.get(0).name;
        selectedValueText = "";
        for (NameValueBean selectedItem : selectedItems) {
            selectedValueText += selectedItem.value + ",";
        }
        model.selectValue = selectedValueText.substring(0, selectedValueText.length() - 1);
        if (selectedItems.size() > 1) {
            model.selectName += "...";
        }
    }

    private static class TextItemHolder {
        TextView nameText;
        TextView hotNote;
    }

    private static class ImageItemHolder {
        ImageView imageView;
        ImageView checkedIcon;
    }

    /**
     * Only consulted on taps; items already chosen are not trimmed.
     */
    public void setSingleSelect(boolean singleSelect) {
        this.singleSelect = singleSelect;
    }

    public void setSelectListener(SelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * Called from the click listener with this adapter on each tap.
     */
    public interface SelectListener {
        void onSelectionChanged(BaseAdapter adapter);
    }
}
