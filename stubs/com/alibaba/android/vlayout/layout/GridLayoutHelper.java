/*
 * STAND-IN for vlayout's GridLayoutHelper (see LayoutHelper): a section laid out in spanCount
 * columns.
 */
package com.alibaba.android.vlayout.layout;

import com.alibaba.android.vlayout.LayoutHelper;

public class GridLayoutHelper extends LayoutHelper {

    private final int spanCount;
    private boolean autoExpand = true;
    private int vGap;
    private int hGap;

    public GridLayoutHelper(int spanCount) {
        this.spanCount = Math.max(1, spanCount);
    }

    @Override
    public int getSpanCount() {
        return spanCount;
    }

    /** true: the items of a short last row share its whole width; false: they keep the column width. */
    public void setAutoExpand(boolean autoExpand) {
        this.autoExpand = autoExpand;
    }

    public boolean isAutoExpand() {
        return autoExpand;
    }

    /** Gap between rows, in px. */
    public void setVGap(int vGap) {
        this.vGap = vGap;
    }

    /** Gap between columns, in px. */
    public void setHGap(int hGap) {
        this.hGap = hGap;
    }

    public int getVGap() {
        return vGap;
    }

    public int getHGap() {
        return hGap;
    }
}
