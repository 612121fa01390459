package com.dorletix.android.dorletix.event;

/**
 * The guide category picked in BibleCategoryListAdapter.
 */
public class BiblePositionEvent {

    private final int position;

    public BiblePositionEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
