package com.dorletix.android.dorletix.trip.view.timeline.tripmenu;

/**
 * Posted by the trip menu: the timeline list position (a day or one of its places) to scroll to.
 */
public class SelectionEvent {
    private final int selection;

    public SelectionEvent(int selection) {
        this.selection = selection;
    }

    public int getSelection() {
        return selection;
    }
}
