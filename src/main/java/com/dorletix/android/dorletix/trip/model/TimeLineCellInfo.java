package com.dorletix.android.dorletix.trip.model;

/**
 * One entry of a timeline row's feature bar: its label and icon (from TimeLineCellEnu or a bible
 * label).
 */
public class TimeLineCellInfo {
    private String text;
    private int iconRes;

    public TimeLineCellInfo(String text, int iconRes) {
        this.text = text;
        this.iconRes = iconRes;
    }

    public String getText() {
        return text;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getTitle() {
        return text;
    }

    public int getDrawableResId() {
        return iconRes;
    }
}
