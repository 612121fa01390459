/*
 * Shows a titled, non-scrolling grid of string items whose selection is managed by
 * GridItemAdapter. newInstance stores the title, items and a selection mode in arguments, onCreate
 * reads them, and initViews binds the views before setupGrid builds the adapter. Callers query and
 * change the selection only through the adapter. Those methods therefore depend on setupGrid
 * having run with a non-null list.
 */
package com.dorletix.android.dorletix.ui.recommend.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.recommend.adapter.GridItemAdapter;
import com.dorletix.android.dorletixBase.widget.GridViewInScrollView;
import com.dorletix.android.ui.template.base.BaseFragment;

import java.util.ArrayList;

public class GridItemSelectedFragment extends BaseFragment {
    private static final String ARG_ITEMS = "GridItemSelectedFragment";
    private static final String ARG_MODE = "mode";
    private static final String ARG_TITLE = "title";

    private TextView titleView;
    private GridViewInScrollView gridView;

    private ArrayList<String> items;
    private int mode;
    private String title;

    private GridItemAdapter adapter;

    /**
     * 分组Fragment
     *
     * @param items 数据集合
     * @param mode  选择模式
     * @return 对象
     */
    public static GridItemSelectedFragment newInstance(String title, ArrayList<String> items, int mode) {
        GridItemSelectedFragment fragment = new GridItemSelectedFragment();
        Bundle args = new Bundle();
        args.putStringArrayList(ARG_ITEMS, items);
        args.putInt(ARG_MODE, mode);
        args.putString(ARG_TITLE, title);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // No null check on the arguments: the fragment expects to be created through newInstance.
        items = args.getStringArrayList(ARG_ITEMS);
        mode = args.getInt(ARG_MODE);
        title = args.getString(ARG_TITLE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void initViews(View contentView) {
        titleView = (TextView) findView(contentView, R.id.tvTitle);
        gridView = (GridViewInScrollView) findView(contentView, R.id.gvItem);
        setupGrid();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_grid_item_selected;
    }


    /**
     * Returns the adapter's selected position rather than the mode value; adapter is null until
     * setupGrid has built it.
     */
    public int getSelectedMode() {
        return adapter.getSelectedPosition();
    }

    public ArrayList<Integer> getSelectedPositions() {
        return adapter.getSelectedPositions();
    }

    /**
     * Resets to a default of the first item when the grid has any items; with no adapter it does
     * nothing.
     */
    public void clearSelection() {
        if (adapter != null) {
            adapter.clearSelection();
            if (adapter.getCount() > 0)
                adapter.select(0);
        }
    }

    public void selectPosition(int position) {
        if (adapter != null) {
            adapter.select(position);
            // The grid is redrawn after the selection changes so the new choice shows.
            adapter.notifyDataSetChanged();
        }
    }

    private void setupGrid() {
        titleView.setText(title);
        // With a null list no adapter is created, the grid stays empty, and the selection methods
        // above find adapter null.
        if (items != null) {
            adapter = new com.dorletix.android.dorletix.ui.recommend.adapter.GridItemAdapter(getActivity());
            adapter.setMode(mode);
            adapter.setItems(items);

            gridView.setHaveScrollbar(false);
            gridView.setAdapter(adapter);
        }
    }
}
