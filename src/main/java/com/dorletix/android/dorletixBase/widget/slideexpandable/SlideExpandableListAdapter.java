/*
 * Supplies the two lookups the base adapter needs by calling findViewById on each row with ids
 * fixed at construction. A row missing either id gives null, and the base adapter then returns
 * that row unchanged.
 */
package com.dorletix.android.dorletixBase.widget.slideexpandable;

import android.view.View;
import android.widget.ListAdapter;

/**
 * BaseSlideExpandableListAdapter that finds a row's toggle button and expandable part by id.
 */
public class SlideExpandableListAdapter extends BaseSlideExpandableListAdapter {

    private final int toggleButtonId;
    private final int expandableViewId;

    public SlideExpandableListAdapter(ListAdapter wrapped, int toggleButtonId, int expandableViewId) {
        super(wrapped);
        this.toggleButtonId = toggleButtonId;
        this.expandableViewId = expandableViewId;
    }

    @Override
    public View getExpandToggleButton(View parent) {
        return parent.findViewById(toggleButtonId);
    }

    @Override
    public View getExpandableView(View parent) {
        return parent.findViewById(expandableViewId);
    }
}
