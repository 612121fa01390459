/*
 * Presents name/value options in one of two forms: image tiles for picking a single city
 * (MODE_SINGLE), or a text grid that allows several picks (MODE_MULTI). switchSource toggles
 * between the first MAX_VISIBLE_COUNT options and the full list. A tap changes selectedItems
 * through the click listener added in setupItemListeners, restyles the cell, and notifies an
 * optional OnSelectionChangedListener. In multi mode, an option named ANY_NAME or valued ANY_VALUE
 * stands for no filter and cannot be combined with other picks. After each styling step,
 * updateSelectionInfo copies the selection into the SelectMoreItemModel passed in, either as one
 * value or as a comma-joined list.
 */
package com.dorletix.android.dorletix.ui.recommend.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorletix.android.image.ImageLoader;
import com.dorletix.android.common.adapter.BaseListAdapter;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.libshijiebang.pojo.NameValueBean;
import com.dorletix.android.libshijiebang.pojo.recommend.SelectMoreItemModel;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletixBase.util.ResourceUtil;

import java.util.ArrayList;

public class SelectMoreAdapter extends BaseListAdapter<NameValueBean> {
    public static final int MODE_SINGLE = 1;
    public static final int MODE_MULTI = 2;
    public static final String ANY_NAME = "不限";
    public static final String ANY_VALUE = "all";
    /**
     * Static and not final, so a change affects the next setItems of every instance.
     */
    public static int MAX_VISIBLE_COUNT = 8;
    private boolean expanded = false;
    private int mode = MODE_SINGLE;
    private ArrayList<NameValueBean> selectedItems = new ArrayList<>();
    private SelectMoreItemModel test;
    private ArrayList<NameValueBean> allItems = new ArrayList<>();
    private ArrayList<NameValueBean> visibleItems = new ArrayList<>();
    /**
     * Optional. When set, it is called after every tap in either mode.
     */
    private OnSelectionChangedListener listener;
    private String joinedValues;

    public void setOnSelectionChangedListener(OnSelectionChangedListener
                                                      listener) {
        this.listener = listener;
    }

    public SelectMoreAdapter(Context context, SelectMoreItemModel test) {
        super(context);
        this.test = test;
        // test and test.types must be non-null, because setItems reads items.size().
        setItems(test.types);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public SelectMoreAdapter setExpanded(boolean expanded) {
        this.expanded = expanded;
        return this;
    }

    @Override
    public void setItems(ArrayList<NameValueBean> items) {
        super.setItems(items);
        // items must be non-null. visibleItems is cleared and refilled in place, so while the
        // adapter shows it after switchSource(false), the shown list changes with it.
        allItems = items;
        visibleItems.clear();
        // Both branches keep the first MAX_VISIBLE_COUNT items, so 10 options give 8 visible.
        if (mode == MODE_SINGLE) {
            for (int i = 0; i < items.size() && visibleItems.size() <
                    MAX_VISIBLE_COUNT; i++) {
                visibleItems.add(items.get(i));
            }
        } else {
            for (int i = 0; i < items.size() && (i < MAX_VISIBLE_COUNT);
                 i++) {
                visibleItems.add(items.get(i));
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Both known modes inflate a new view and holder on every call and never reuse
        // convertView. Any other mode returns convertView unchanged, which may be null.
        View view = null;
        if (mode == MODE_MULTI) {
            MultiGridHolder holder = new MultiGridHolder();
            view = LayoutInflater.from(context).inflate(R.layout
                    .adapter_select_multi_gridview, null);
            holder.textView = (TextView) view.findViewById(R.id.tvItem);
            holder.hotNote = (TextView) view.findViewById(R.id.iv_hot_note);
            boolean canFinished = expanded;
            view.setTag(holder);
            bindGridItem(holder, position);
            setupItemListeners(view, holder, position);
        } else if (mode == MODE_SINGLE) {   //选择城市
            CityHolder holder = new CityHolder();
            view = LayoutInflater.from(context).inflate(R.layout
                    .item_select_city_hot, null);
            holder.cityImage = (ImageView) view.findViewById(R.id
                    .iv_city_hot);
            holder.selectedMark = (ImageView) view.findViewById(R.id
                    .iv_hot_city_selected);
            view.setTag(holder);
            bindCityItem(holder, position);
            setupItemListeners(view, holder, position);
        } else {
            view = convertView;
        }
        return view;
    }

    /**
     * 多选模式下没有选中项时，默认选中第一项
     */
    public void ensureDefaultSelected() {
        // Applies only in multi mode and only when nothing is selected. items must be non-empty.
        if (mode == MODE_MULTI && selectedItems.size() == 0) {
            selectedItems.add(items.get(0));
        }
    }

    private void animateScale(View target, float scale) {
        com.nineoldandroids.animation.AnimatorSet animatorSet = new com.nineoldandroids.animation.AnimatorSet();
        com.nineoldandroids.view.ViewHelper.setScaleX(target, scale);
        com.nineoldandroids.view.ViewHelper.setScaleY(target, scale);
        animatorSet.start();
    }

    private void setupItemListeners(final View target, final Object
            holder, final int position) {
        target.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        animateScale(target, 0.9f);
                        break;
                    case MotionEvent.ACTION_UP:
                        animateScale(target, 1f);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        animateScale(target, 1f);
                        break;
                }
                return false;
            }
        });
        target.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger2.debug("click position " + position);
                switch (mode) {
                    case MODE_SINGLE:
                        // Tapping the selected tile again deselects it, and tapping another tile
                        // replaces the selection. clearSelection redraws before the new item is
                        // added, and markSelected then styles the tapped tile directly.
                        if (selectedItems.size() != 0 && items.get
                                (position).equals(selectedItems.get(0))) {
                            clearSelection();
                        } else {
                            clearSelection();
                            selectedItems.add(items.get(position));
                            markSelected(holder, position);
                        }
                        if (listener != null) {
                            listener.onSelectionChanged();
                        }
                        break;
                    case MODE_MULTI:
                        // The selection is reset to just the tapped option when that option is
                        // "any", or when the first option is "any" and currently selected. With
                        // [不限, A, B]: selecting A turns [不限] into [A], A then B gives [A, B], and
                        // tapping 不限 goes back to [不限].
                        if (items.get(position).name.equals(ANY_NAME) ||
                                items.get(position).value.equals(ANY_VALUE) ||
                                ((items.get(0).name.equals(ANY_NAME) || items
                                        .get(0).value.equals(ANY_VALUE)) &&
                                        selectedItems.contains(items.get(0)))) {
                            selectedItems.clear();
                            selectedItems.add(items.get(position));
                            markSelected(holder, position);
                            notifyDataSetChanged();
                        } else if (selectedItems.contains(items.get
                                (position))) {
                            // Tapping a picked option removes it. If that leaves nothing and the
                            // first option is "any", the first option becomes selected again, so
                            // [B] followed by a tap on B gives [不限].
                            selectedItems.remove(items.get(position));
                            clearSelectedState(holder, position);
                            if (selectedItems.size() == 0 && (items.get(0)
                                    .value.equals(ANY_VALUE) ||
                                    items.get(0).name.equals(ANY_NAME))) {
                                selectedItems.add(items.get(0));
                                // The holder here is the tapped cell's. notifyDataSetChanged then
                                // rebinds every cell, which gives the first cell its selected look
                                // and the tapped cell its plain one.
                                markSelected(holder, 0);
                                notifyDataSetChanged();
                            }
                        } else {
                            // Adding a normal option keeps the other normal picks, so only the
                            // tapped cell is restyled.
                            selectedItems.add(items.get(position));
                            markSelected(holder, position);
                        }
                        if (listener != null) {
                            listener.onSelectionChanged();
                        }
                        break;
                }
            }
        });
    }

    public void setMode(int multi) {
        mode = multi;
    }

    public void clearSelection() {
        selectedItems.clear();
        notifyDataSetChanged();
    }

    /**
     * Single mode only clears the selection. Multi mode also rebuilds both lists from allItems and
     * selects the first item again, so an "any" first option returns as the default.
     */
    public void resetSelection() {
        selectedItems.clear();
        if (mode == MODE_MULTI) {
            setItems(allItems);
            ensureDefaultSelected();
        }
        notifyDataSetChanged();
    }

    public ArrayList<NameValueBean> getSelectedItems() {
        // Returns the live list, so changes the caller makes alter the adapter's selection.
        return selectedItems;
    }

    public NameValueBean getFirstSelected() {
        if (selectedItems.size() == 0) {
            return null;
        }
        return selectedItems.get(0);
    }

    public void selectPosition(int position) {
        selectedItems.add(items.get(position));
    }

    private void markSelected(Object holder, int position) {
        if (mode == MODE_MULTI) {
            MultiGridHolder multiGridHolder = (MultiGridHolder) holder;
            multiGridHolder.textView.setTextColor(ResourceUtil.getColor5
                    (R.color.main_orange));
            multiGridHolder.textView.setBackgroundResource(R.drawable
                    .icon_btn_selected);
        } else {
            CityHolder cityHolder = (CityHolder) holder;
            cityHolder.selectedMark.setVisibility(View.VISIBLE);
        }
        updateSelectionInfo();
    }

    public void refreshSelected(int position) {
        // Builds a detached view through getView only to get its holder, so this works only in
        // MODE_MULTI, where the tag is a MultiGridHolder. The grid on screen is updated by the
        // notifyDataSetChanged below.
        MultiGridHolder holder = (MultiGridHolder) getView(position, null,
                null).getTag();
        if (holder != null) {
            markSelected(holder, position);
        }
        // The item is added only if absent, so repeated calls keep a single entry.
        if (!selectedItems.contains(items.get(position))) {
            selectedItems.add(items.get(position));
            updateSelectionInfo();
        }
        notifyDataSetChanged();
    }

    private void clearSelectedState(Object holder, int position) {
        if (mode == MODE_MULTI) {
            MultiGridHolder multiGridHolder = (MultiGridHolder) holder;
            multiGridHolder.textView.setTextColor(ResourceUtil.getColor5
                    (R.color.recommend_selected_txt_default));
            multiGridHolder.textView.setBackgroundResource(R.drawable
                    .bg_corner_rect_unselected);
        } else {
            CityHolder cityHolder = (CityHolder) holder;
            cityHolder.selectedMark.setVisibility(View.GONE);
        }
        updateSelectionInfo();
    }

    private void bindGridItem(MultiGridHolder holder, int position) {
        holder.textView.setText(items.get(position).name);
        if (items.get(position).isHot == 1) {
            holder.hotNote.setVisibility(View.VISIBLE);
        } else {
            holder.hotNote.setVisibility(View.GONE);
        }
        if (selectedItems.contains(items.get(position))) {
            markSelected(holder, position);
        } else {
            clearSelectedState(holder, position);
        }
    }

    private void bindCityItem(CityHolder holder, int position) {
        // The tile image is loaded again on every bind, because getView never reuses views.
        ImageLoader.getInstance().loadImage(context,
                items.get(position).imgUrl, holder.cityImage);
        if (selectedItems.contains(items.get(position))) {
            holder.selectedMark.setVisibility(View.VISIBLE);
        } else {
            holder.selectedMark.setVisibility(View.GONE);
        }
        // The model is rewritten after every tile bind, even though the tile's styling skips
        // markSelected here.
        updateSelectionInfo();
    }

    public void switchSource(boolean expand) {
        if (expand) {
            // Replaces the base class's items field directly, so tap handling and binding then
            // index this list.
            items = allItems;
            notifyDataSetChanged();
        } else {
            items = visibleItems;
            notifyDataSetChanged();
        }
    }

    private static class CityHolder {
        ImageView cityImage;
        ImageView selectedMark;
    }

    private static class MultiGridHolder {
        TextView textView;
        TextView hotNote;
    }

    public interface OnSelectionChangedListener {
        void onSelectionChanged();
    }

    private void updateSelectionInfo() {
        if (selectedItems != null && selectedItems.size() > 0) {
            test.selectName = selectedItems.get(0).name;
            if (mode == MODE_SINGLE) {
                test.selectValue = selectedItems.get(0).value;
            } else {
                // In multi mode, values "a" and "b" are joined as "a,b," and the last comma is cut
                // off. The name becomes the first name plus "..." when more than one item is
                // selected.
                joinedValues = "";
                for (NameValueBean bean : selectedItems) {
                    joinedValues += (bean.value + ",");
                }
                test.selectValue = joinedValues.substring(0, joinedValues
                        .length() - 1);
                if (selectedItems.size() > 1) {
                    test.selectName = selectedItems.get(0).name + "...";
                }
            }
        } else {
            // With nothing selected, both model fields are set to empty strings.
            test.selectValue = "";
            test.selectName = "";
        }
    }
}
