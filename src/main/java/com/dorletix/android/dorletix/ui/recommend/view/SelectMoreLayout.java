/*
 * Builds a filter panel with one grid of options per model, each driven by a SelectMoreAdapter in
 * multi mode, and reads the choice from the models' selectValue and selectName fields rather than
 * from the views. setData builds the grids with addItemViews and wires the confirm and clear
 * buttons, all working on the same items list the caller passed in. Any change in a grid runs
 * collectSelection and notifies the ConfirmListener, which must be set before the user interacts
 * because it is called without a null check. Groups with more options than MAX_VISIBLE_COUNT show
 * a toggle that expands or collapses the grid.
 */
package com.dorletix.android.dorletix.ui.recommend.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorletix.android.libshijiebang.pojo.NameValueBean;
import com.dorletix.android.libshijiebang.pojo.recommend.SelectMoreItemModel;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.recommend.adapter.SelectMoreAdapter;
import com.dorletix.android.dorletixBase.widget.GridViewInScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectMoreLayout extends RelativeLayout {
    private Context context;
    private View view;
    private LinearLayout ll_conent;
    Button bt_show_result;
    List<SelectMoreItemModel> list;
    private ConfirmListener listener;
    /**
     * Keyed by each model's value; collectSelection only adds or overwrites entries, so a key
     * keeps its last non-empty value even after that group's selection is cleared.
     */
    private Map<String, String> selectedValues = new HashMap();
    /**
     * Display name of the first meaningful selection, reset to "" by each collectSelection.
     */
    private String selectedName;
    /**
     * Kept across clear, so a rebuild preselects the theme position again.
     */
    private int themeIndex = 0;

    public SelectMoreLayout(Context context) {
        this(context, null);
    }

    public SelectMoreLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.view = LayoutInflater.from(context).inflate(R.layout.layout_select_more, this, true);
    }

    /**
     * themePosition is the position to preselect in the group whose value is "theme"; 0 means no
     * preselection. The click handlers keep using items.
     */
    public void setData(List<SelectMoreItemModel> items, int themePosition) {
        this.ll_conent = ((LinearLayout) this.view.findViewById(R.id.ll_select_more_content));
        this.bt_show_result = ((Button) this.view.findViewById(R.id.bt_show_select_result));
        Button clearButton = (Button) this.view.findViewById(R.id.ll_clear_select);
        this.themeIndex = themePosition;
        addItemViews(items);
        this.bt_show_result.setOnClickListener(
                new OnClickListener() {
                    public void onClick(View v) {
                        // Reads selectValue and selectName from the models, not from the grids.
                        SelectMoreLayout.this.collectSelection(items);
                        listener.onConfirm(SelectMoreLayout.this.selectedValues, SelectMoreLayout.this.selectedName);
                    }
                });
        clearButton.setOnClickListener(
                new OnClickListener() {
                    public void onClick(View v) {
                        // Resetting every model's selectName and selectValue before rebuilding
                        // means the new adapters start with no stored choice, apart from the theme
                        // preselection and ensureDefaultSelected.
                        SelectMoreLayout.this.ll_conent.removeAllViews();
                        int i = 0;
                        for (; ; ) {
                            if (i >= items.size()) {
                                SelectMoreLayout.this.addItemViews(items);
                                return;
                            }
                            items.get(i).selectName = null;
                            items.get(i).selectValue = null;

                            i += 1;
                        }
                    }
                });
    }

    /**
     * Walks every model in order: each non-empty selectValue is stored under the model's value,
     * and selectedName becomes the selectName of the first such model whose value is not "all", or
     * whose name is "天天出发" even when its value is "all". For example, models with values "all"
     * then "x1" and names "Any" then "Foo" give selectedName "Foo".
     */
    private void collectSelection(List<SelectMoreItemModel> items) {
        this.selectedName = "";
        for (int i = 0; i < items.size(); i++) {

            String name = items.get(i).value;
            String value = items.get(i).selectValue;
            String v_name = items.get(i).selectName;
            if (!TextUtils.isEmpty(value)) {
                selectedValues.put(name, value);

                if ((TextUtils.isEmpty(this.selectedName))
                        && ((!value.equals("all")) || ("天天出发".equals(v_name)))) {
                    this.selectedName = v_name;
                }
            }

        }
    }

    private void addItemViews(List<SelectMoreItemModel> items) {
        for (int i = 0; i < items.size(); i++) {
            // Models without a types list get no grid; an empty list still gets one.
            if ((items.get(i) == null) ||
                    (items.get(i).types == null)) {
                continue;
            }

            ArrayList types = items.get(i).types;
            View itemView = LayoutInflater.from(this.context).inflate(R.layout.layout_select_more_item, null);
            TextView titleView = (TextView) itemView.findViewById(R.id.tv_select_item_title);
            GridViewInScrollView gridView = (GridViewInScrollView) itemView.findViewById(R.id.gv_select_item_content);
            View lineView = itemView.findViewById(R.id.view_select_item_line);

            final ImageView imageView = (ImageView) itemView.findViewById(R.id.iv_scenic_look_arrow);
            final TextView textView = (TextView) itemView.findViewById(R.id.tv_scenic_look);
            titleView.setText(items.get(i).name);
            final SelectMoreAdapter adapter = new SelectMoreAdapter(this.context, items.get(i));
            adapter.setMode(SelectMoreAdapter.MODE_MULTI);

            // Only this branch makes the expand toggle visible, and only when the full list is
            // longer than MAX_VISIBLE_COUNT.
            if (types != null && types.size() > SelectMoreAdapter.MAX_VISIBLE_COUNT) {
                imageView.setVisibility(View.VISIBLE);
                textView.setVisibility(View.VISIBLE);
            }

            // Since 0 means no preselection, position 0 of the theme group can't be preselected
            // this way.
            if ((this.themeIndex != 0) && ("theme".equals(items.get(i).value))) {
                adapter.selectPosition(this.themeIndex);
            }
            adapter.ensureDefaultSelected();//确保有一个选中
            // Every grid starts collapsed (false), which the toggle handler below assumes when it
            // reads the count.
            adapter.switchSource(false);//切换
            gridView.setHaveScrollbar(false);
            gridView.setAdapter(adapter);


            // Hides the divider under the last model; if that model was skipped, the previous grid
            // keeps its divider.
            if (i == items.size() - 1) {
                lineView.setVisibility(View.GONE);
            }
            adapter.setOnSelectionChangedListener(
                    new SelectMoreAdapter.OnSelectionChangedListener() {
                        public void onSelectionChanged() {
                            // Re-reads all models, not only this one, so the listener gets the
                            // whole selection.
                            SelectMoreLayout.this.collectSelection(items);
                            listener.onSelectionChanged(selectedValues, selectedName, bt_show_result);
                        }
                    });
            textView.setOnClickListener(
                    new OnClickListener() {
                        public void onClick(View v) {
                            // The current state is inferred from the item count: a count within
                            // MAX_VISIBLE_COUNT means the collapsed list is showing, so the tap
                            // expands it. Since the toggle is only visible when the full list is
                            // longer than that limit, an expanded grid counts more and the next
                            // tap collapses it.
                            if (adapter.getCount() <= SelectMoreAdapter.MAX_VISIBLE_COUNT) {
                                adapter.switchSource(true);
                                imageView.setImageResource(R.drawable.arrow_up);
                                textView.setText(R.string.select_look_all_note_close);
                            } else {
                                adapter.switchSource(false);
                                imageView.setImageResource(R.drawable.arrow_down);
                                textView.setText(R.string.select_look_all_note);
                            }

                        }
                    });

            this.ll_conent.addView(itemView);
        }
    }

    public void setOnConfirmListener(ConfirmListener listener) {
        this.listener = listener;
    }

    public static abstract interface ConfirmListener {
        public abstract void onCancel();

        public abstract void onConfirm(Map<String, String> selectedValues, String selectedName);

        public abstract void onSelectionChanged(Map<String, String> selectedValues, String selectedName, Button resultButton);
    }
}
