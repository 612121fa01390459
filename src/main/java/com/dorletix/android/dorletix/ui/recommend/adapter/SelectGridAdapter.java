/*
 * Shows name/value options in a grid. At first the grid is limited to MAX_VISIBLE_COUNT entries,
 * and switchSource swaps between that short list and the full one. The selection lives in
 * selectedItems and changes only through selectPosition, ensureDefaultSelected and clearSelection,
 * while touches only scale the cell. Each bind restyles a cell by whether its item is selected,
 * and through updateSelectionInfo writes the selected name and value back into the
 * SelectMoreItemModel given to the constructor.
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
import com.dorletix.android.libshijiebang.pojo.NameValueBean;
import com.dorletix.android.libshijiebang.pojo.recommend.SelectMoreItemModel;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletixBase.util.ResourceUtil;

import java.util.ArrayList;

@Deprecated
public class SelectGridAdapter extends BaseListAdapter<NameValueBean> {
    public static final int MODE_SINGLE = 1;
    public static final int MODE_MULTI = 2;
    public static final String ANY_NAME = "不限";
    public static final String ANY_VALUE = "all";
    public static final int MAX_VISIBLE_COUNT = 8;
    /**
     * Only stored and returned. The list on screen is chosen by switchSource.
     */
    private boolean expanded = false;
    private int mode = MODE_SINGLE;
    private ArrayList<NameValueBean> selectedItems = new ArrayList<>();
    /**
     * Shared model that receives selectName and selectValue each time a cell is styled.
     */
    private SelectMoreItemModel test;
    private ArrayList<NameValueBean> allItems;
    private ArrayList<NameValueBean> visibleItems = new ArrayList<>();
    private String joinedValues;

    public SelectGridAdapter(Context context, SelectMoreItemModel test) {
        super(context);
        this.test = test;
        // The constructor reads test.types, so the model must be non-null.
        setItems(test.types);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public SelectGridAdapter setExpanded(boolean expanded) {
        this.expanded = expanded;
        return this;
    }

    @Override
    public void setItems(ArrayList<NameValueBean> items) {
        // Null still reaches the base class, but in that case allItems and visibleItems keep their
        // old lists.
        super.setItems(items);
        if (items == null)
            return;
        allItems = items;
        visibleItems = new ArrayList<>();
        // 12 items give a visibleItems list of the first 8, and 5 items give all 5.
        for (int i = 0; i < items.size() && i < MAX_VISIBLE_COUNT; i++) {
            visibleItems.add(items.get(i));
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GridItemHolder holder;
        // Every cell comes from the same layout, so a recycled cell's holder is taken from its
        // tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout
                    .adapter_multi_gridview, null);
            holder = createHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GridItemHolder) convertView.getTag();
        }
        bindItem(holder, position);
        setupItemListeners(convertView, holder, position);
        return convertView;
    }

    /**
     * 默认选中第一项
     */
    public void ensureDefaultSelected() {
        // Needs at least one item. It adds the item without checking the current selection, so
        // calling it twice lists the first item twice.
        selectedItems.add(items.get(0));
    }

    /**
     * The scale is applied at once through ViewHelper's setters.
     */
    private void animateScale(View target, float scale) {
        com.nineoldandroids.animation.AnimatorSet animatorSet = new com.nineoldandroids.animation.AnimatorSet();
        com.nineoldandroids.view.ViewHelper.setScaleX(target, scale);
        com.nineoldandroids.view.ViewHelper.setScaleY(target, scale);
        animatorSet.start();
    }

    private void setupItemListeners(final View target, final GridItemHolder
            holder, final int position) {
        // Pressing shrinks the cell to 90%, and release or cancel restores it. Returning false
        // leaves the event unconsumed, so the view's normal click handling still runs.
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
    }

    /**
     * Only decides how updateSelectionInfo fills the model.
     */
    public void setMode(int multi) {
        mode = multi;
    }

    public void clearSelection() {
        selectedItems.clear();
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
        // Indexes the list currently shown, which after switchSource(false) holds only the first
        // eight items. Duplicates are not checked.
        selectedItems.add(items.get(position));
    }

    private void markSelected(GridItemHolder holder, int position) {
        holder.textView.setTextColor(Color.parseColor("#e74931"));
        holder.textView.setBackgroundResource(R.drawable.bg_city_selected);
        // Styling a cell also rewrites the model's selection text, so the model is refreshed on
        // every bind.
        updateSelectionInfo();
    }

    private void clearSelectedState(GridItemHolder holder, int position) {
        holder.textView.setTextColor(ResourceUtil.getColor5
                (R.color.recommend_selected_txt_default));
        holder.textView.setBackgroundResource(R.drawable.bg_corner_rect_unselected);
        updateSelectionInfo();
    }

    private void bindItem(GridItemHolder holder, int position) {
        holder.textView.setText(items.get(position).name);
        if (items.get(position).isHot == 1) {
            holder.hotNote.setVisibility(View.VISIBLE);
        } else {
            holder.hotNote.setVisibility(View.GONE);
        }
        // Membership is decided by NameValueBean.equals, through ArrayList.contains.
        if (selectedItems.contains(items.get(position))) {
            markSelected(holder, position);
        } else {
            clearSelectedState(holder, position);
        }
    }

    private GridItemHolder createHolder(View convertView) {
        GridItemHolder holder = new GridItemHolder();
        holder.textView = (TextView) convertView.findViewById(R.id.tvItem);
        holder.hotNote = (TextView) convertView.findViewById(R.id.iv_hot_note);
        boolean canFinished = expanded;
        return holder;
    }

    public void switchSource(boolean expand) {
        if (expand) {
            // Replaces the base class's items field directly, so from then on bindItem and
            // selectPosition index this list.
            items = allItems;
            notifyDataSetChanged();
        } else {
            items = visibleItems;
            notifyDataSetChanged();
        }
    }

    private void updateSelectionInfo() {
        if (selectedItems != null && selectedItems.size() > 0) {
            test.selectName = selectedItems.get(0).name;
            if (mode == MODE_SINGLE) {
                test.selectValue = selectedItems.get(0).value;
            } else {
                // In multi mode, values "a" and "b" are joined as "a,b," and the last comma is cut
                // off. The name becomes the first name plus "..." when more than one item is
                // selected. Single mode takes only the first item's name and value.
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

    private static class GridItemHolder {
        TextView textView;
        TextView hotNote;
    }
}
