/*
 * Immutable pair of indices fixed in the constructor, laid out group then child like
 * GoBibleDetailEvent, but a separate type, so it can be subscribed to on its own.
 */
package com.dorletix.android.dorletix.event;

/**
 * Opens the guide entry at (group, child) (BibleDetailFragment, PoaBibleActivity, BibleCategoryListAdapter).
 */
public class TravelGoBibleDetailEvent {

    private final int groupPosition;
    private final int childPosition;

    public TravelGoBibleDetailEvent(int groupPosition, int childPosition) {
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
    }

    public int getGroupPosition() {
        return groupPosition;
    }

    public int getChildPosition() {
        return childPosition;
    }
}
