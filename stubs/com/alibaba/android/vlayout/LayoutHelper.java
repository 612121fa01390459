/*
 * STAND-IN for the vlayout library (com.alibaba.android:vlayout), which is not served: how one
 * section of a DelegateAdapter is laid out. Only the members the app calls. The sections are laid
 * out for real by VirtualLayoutManager, a GridLayoutManager whose span sizes come from the helpers.
 */
package com.alibaba.android.vlayout;

public abstract class LayoutHelper {

    private int itemCount = -1;
    private float aspectRatio = Float.NaN;
    private final int[] padding = new int[4];
    private int bgColor;

    /** The number of items this section shows; -1 means all of its adapter's items. */
    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public int getItemCount() {
        return itemCount;
    }

    /** Width / height of each item; NaN (the default) keeps the item's own height. */
    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public float getAspectRatio() {
        return aspectRatio;
    }

    /** Space around the whole section, in px (left, top, right, bottom). */
    public void setPadding(int left, int top, int right, int bottom) {
        padding[0] = left;
        padding[1] = top;
        padding[2] = right;
        padding[3] = bottom;
    }

    public int[] getPadding() {
        return padding;
    }

    /** Background colour behind the section's items; 0 (the default) draws none. */
    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public int getBgColor() {
        return bgColor;
    }

    /** How many columns one row of this section has. */
    public int getSpanCount() {
        return 1;
    }
}
