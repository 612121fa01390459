package com.dorletix.android.libshijiebang.events;

/**
 * Asks a list to bring the item at position to its top.
 */
public class ScrollToPositionEvent {

    public int position;

    public ScrollToPositionEvent() {
    }

    public ScrollToPositionEvent(int position) {
        this.position = position;
    }
}
