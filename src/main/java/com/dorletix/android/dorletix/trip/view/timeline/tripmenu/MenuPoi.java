/*
 * Serializable menu entry pairing a title with a child position, so it can travel inside the menu
 * list a fragment stores in a Bundle.
 */
package com.dorletix.android.dorletix.trip.view.timeline.tripmenu;

import java.io.Serializable;

public class MenuPoi implements Serializable {
    private String title;
    /**
     * The value posted in a SelectionEvent when this entry is clicked.
     */
    private int childPosition;

    public MenuPoi() {
    }
    public MenuPoi(String title, int childPosition) {
        this.title = title;
        this.childPosition = childPosition;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getChildPosition() {
        return childPosition;
    }

    public void setChildPosition(int childPosition) {
        this.childPosition = childPosition;
    }
}
