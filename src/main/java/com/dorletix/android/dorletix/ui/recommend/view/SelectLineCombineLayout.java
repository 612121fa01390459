/*
 * Builds a filter panel with one tag group per model that has types, lets at most one group hold a
 * selection at a time, and turns the chosen tags into comma-joined values under a "locations" or
 * "branch" key. setData prunes the models, builds the groups through addItemViews and wires the
 * confirm and clear buttons. Every tag tap runs onGroupSelected, which empties the other groups,
 * re-reads the selection with collectSelection and reports it to the ConfirmListener. The model
 * list, the parallel flowLayoutList and the sets of selected positions are shared by these methods
 * and are indexed by each model's relativeListIndex. setOnConfirmListener must be called before
 * the user taps a tag or the confirm button, since both paths call the listener without a null
 * check.
 */
package com.dorletix.android.dorletix.ui.recommend.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorletix.android.libshijiebang.pojo.NameValueBean;
import com.dorletix.android.libshijiebang.pojo.recommend.SelectMoreItemModel;
import com.dorletix.android.dorletix.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SelectLineCombineLayout extends RelativeLayout {
    private Context context;
    private View view;
    private LinearLayout ll_conent;
    Button bt_show_result;
    List<SelectMoreItemModel> list;
    private ConfirmListener listener;
    /**
     * Result map handed to the listener; collectSelection resets both keys to null on each pass
     * and only ever fills those two keys.
     */
    private Map<String, String> selectedValues = new HashMap<>();
    /**
     * Either "" when nothing is selected or "notnull" once any group contributed a value; passed
     * to the listener as currentOption.
     */
    private String selectionFlag;
    private int themeIndex = 0;
    /**
     * Selected-position sets per built group, indexed by relativeListIndex; addItemViews restores
     * a group's selection from here when an entry exists at its index.
     */
    private List<Set> sets = new ArrayList<>();
    /**
     * TagFlowLayouts in the order addItemViews built them, so position n is the group whose
     * relativeListIndex is n.
     */
    private List<TagFlowLayout> flowLayoutList = new ArrayList<>();

    public SelectLineCombineLayout(Context context) {
        this(context, null);
    }

    public SelectLineCombineLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.view = LayoutInflater.from(context).inflate(R.layout.layout_select_more, this, true);
    }

    /**
     * Changes the passed models in place: the type whose value equals excludedValue is removed
     * before any view is built.
     */
    public void setData(List<SelectMoreItemModel> items, String excludedValue) {
        this.list = items;
        this.ll_conent = ((LinearLayout) this.view.findViewById(R.id.ll_select_more_content));
        this.bt_show_result = ((Button) this.view.findViewById(R.id.bt_show_select_result));
        Button clearButton = (Button) this.view.findViewById(R.id.ll_clear_select);

        // Drop the type whose value matches the excluded one from every group
        for (SelectMoreItemModel model : this.list) {
            NameValueBean matched = null;
            for (NameValueBean item : model.types) {
                // Only the last matching entry in a group is remembered and removed, so if two
                // types share the excluded value one of them stays.
                if (item.value.equals(excludedValue)) {
                    matched = item;
                }
            }
            // Removing after the scan rather than inside the for-each avoids a
            // ConcurrentModificationException on the types list.
            if (matched != null) {
                model.types.remove(matched);
            }
        }
        addItemViews(this.list);
        this.bt_show_result.setOnClickListener(
                new OnClickListener() {
                    public void onClick(View v) {
                        // The selection is re-read from the tag layouts right before confirming,
                        // so the map reflects what is on screen at tap time.
                        SelectLineCombineLayout.this.collectSelection(SelectLineCombineLayout.this.list);
                        SelectLineCombineLayout.this.listener.onConfirm(SelectLineCombineLayout.this.selectedValues, SelectLineCombineLayout.this.selectionFlag);
                    }
                });
        clearButton.setOnClickListener(
                new OnClickListener() {
                    public void onClick(View v) {
                        // Clearing sets before the rebuild means addItemViews finds no saved
                        // selection and every group comes back unselected; emptying flowLayoutList
                        // lets the rebuilt layouts take positions 0, 1, 2 again.
                        SelectLineCombineLayout.this.ll_conent.removeAllViews();
                        SelectLineCombineLayout.this.sets.clear();
                        SelectLineCombineLayout.this.flowLayoutList.clear();
                        SelectLineCombineLayout.this.addItemViews(SelectLineCombineLayout.this.list);
                    }
                });
    }

    /**
     * Rebuilds selectedValues and selectionFlag from the current tag layouts: each group with
     * types maps to "locations" when selectMore is 1 and "branch" otherwise, and its chosen
     * positions become their type values joined by commas. For example, positions {0, 2} over type
     * values a, b, c give "a,c". When two groups map to the same key, the later non-empty one
     * overwrites the earlier.
     */
    private void collectSelection(List<SelectMoreItemModel> items) {
        this.sets.clear();
        this.selectionFlag = "";
        this.selectedValues.put("locations", null);
        this.selectedValues.put("branch", null);
        for (int i = 0; i < items.size(); i++) {
            // Groups without types have no layout of their own; their relativeListIndex points at
            // the next built group, so they must be skipped here.
            if ((items.get(i).types == null) || (items.get(i).types.size() <= 0)) {
                continue;
            }
            String key = items.get(i).selectMore == 1 ? "locations" : "branch";
            TagFlowLayout flowLayout = this.flowLayoutList.get(items.get(i).relativeListIndex);
            StringBuilder joinedValues = new StringBuilder();
            Set selectedSet = flowLayout.getSelectedList();
            // add(index, …) works because sets was just cleared and the built groups are visited
            // with relativeListIndex 0, 1, 2 in order, so the index always equals the current
            // size.
            this.sets.add(items.get(i).relativeListIndex, selectedSet);
            if (selectedSet.size() > 0) {
                ArrayList types = items.get(i).types;
                Iterator iterator = selectedSet.iterator();
                while (iterator.hasNext()) {
                    int j = ((Integer) iterator.next()).intValue();
                    joinedValues.append(((NameValueBean) types.get(j)).value);
                    joinedValues.append(",");
                }
                // Drops the trailing comma left by the loop; the size check keeps it from running
                // on an empty builder.
                joinedValues.deleteCharAt(joinedValues.length() - 1);
            }
            String joined = joinedValues.toString();
            // A group with no selection leaves its key as set so far, null unless an earlier group
            // filled it.
            if (!TextUtils.isEmpty(joined)) {
                this.selectedValues.put(key, joined);
                this.selectionFlag = "notnull";
            }
        }
    }

    /**
     * Inflates one titled TagFlowLayout per model with non-empty types and appends it to
     * ll_conent. The counter i numbers only the built groups and is stored in relativeListIndex,
     * which ties each model to its entry in flowLayoutList and sets; it is written before the
     * empty check, so a skipped model carries the index the next built group will get.
     */
    private void addItemViews(List<SelectMoreItemModel> items) {
        int i = 0;
        for (int j = 0; j < items.size(); j++) {
            SelectMoreItemModel item = items.get(j);
            item.relativeListIndex = i;

            if ((items.get(j) == null) || (items.get(j).types == null) || (items.get(j).types.size() <= 0)) {
                continue;
            }
            ArrayList types = items.get(j).types;
            View itemView = LayoutInflater.from(this.context).inflate(R.layout.layout_select_line_combine, null);
            TextView titleView = (TextView) itemView.findViewById(R.id.tv_select_item_title);
            TagFlowLayout flowLayout = (TagFlowLayout) itemView.findViewById(R.id.gv_select_item_content);
            View lineView = itemView.findViewById(R.id.view_select_item_line);
            titleView.setText(items.get(j).name);
            // Each tag is a TextView from item_combine_trip showing the bean's name.
            TagAdapter<NameValueBean> tagAdapter = new TagAdapter<NameValueBean>(items.get(j).types) {
                @Override
                public View getView(FlowLayout parent, int position, NameValueBean bean) {
                    TextView tagView = (TextView) LayoutInflater.from(SelectLineCombineLayout.this.context).inflate(R.layout.item_combine_trip, parent, false);
                    tagView.setText(bean.name);
                    return tagView;
                }
            };
            // Restores a saved selection only when sets has an entry for this group's index.
            if (item.relativeListIndex < sets.size()) {
                tagAdapter.setSelectedList(sets.get(item.relativeListIndex));
            }
            flowLayout.setOnSelectListener(
                    new TagFlowLayout.OnSelectListener() {
                        public void onSelected(Set<Integer> selectedPositions) {
                            // Passes the layout's position in flowLayoutList so onGroupSelected
                            // knows which group to keep.
                            SelectLineCombineLayout.this.onGroupSelected(item.relativeListIndex);
                        }
                    });
            flowLayout.setAdapter(tagAdapter);

            // -1 lets a multi-select group (selectMore 1) take any number of tags; every other
            // group takes one.
            flowLayout.setMaxSelectCount(item.selectMore == 1 ? -1 : 1);

            flowLayoutList.add(flowLayout);

            // The divider is hidden only when the last model itself is built; if the last model is
            // empty, the group before it keeps its line.
            if (j == items.size() - 1) {
                lineView.setVisibility(View.GONE);
            }
            if ((this.themeIndex != 0) && ("theme".equals(items.get(j).value))) {
                tagAdapter.setSelectedList(new int[]{this.themeIndex});
            }

            ll_conent.addView(itemView);
            i++;
        }
    }

    public void setOnConfirmListener(ConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the tags in the group at index and empties every other group, so at most one group has
     * chosen tags, then re-reads the selection and passes it with the result button to
     * onSelectionChanged.
     */
    public void onGroupSelected(int index) { //选中 地点或是公司，清除另一个
        int count = flowLayoutList != null ? flowLayoutList.size() : 0;
        for (int i = 0; i < count; i++) {
            if (i != index) {
                TagFlowLayout layout = flowLayoutList.get(i);
                // Setting an empty set and calling notifyDataChanged redraws that group with
                // nothing checked.
                layout.getAdapter().setSelectedList(new HashSet<Integer>());
                layout.getAdapter().notifyDataChanged();
            }
        }
        //是当前选中的选项有效，
        collectSelection(list);
        listener.onSelectionChanged(selectedValues, selectionFlag, bt_show_result);
    }

    public interface ConfirmListener {
        void onCancel();

        void onConfirm(Map<String, String> selectedValues, String currentOption);

        void onSelectionChanged(Map<String, String> selectedValues, String currentOption, Button resultButton);
    }
}
