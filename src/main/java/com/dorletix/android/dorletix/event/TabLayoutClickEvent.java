/*
 * Serializable event that pairs a tab position with a flag saying whether a tab click produced it.
 */
package com.dorletix.android.dorletix.event;

import java.io.Serializable;

public class TabLayoutClickEvent implements Serializable {

    /**
     * The only constructor assigns both fields, so these initial values are always replaced.
     */
    private int position = 0;
    private boolean isTabClick = false;

    public TabLayoutClickEvent(int position, boolean isTabClick) {
        this.position = position;
        this.isTabClick = isTabClick;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isTabClick() {
        return isTabClick;
    }

    public void setTabClick(boolean tabClick) {
        isTabClick = tabClick;
    }
}
