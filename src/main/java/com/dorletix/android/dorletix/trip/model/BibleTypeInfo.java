package com.dorletix.android.dorletix.trip.model;

import java.io.Serializable;

/**
 * A bible (travel tips) category as a cell: its name and icon. Serializable, as TripPoaDetailModel
 * parcels its list of them with readList/writeList.
 */
public class BibleTypeInfo implements Serializable {
    private String name;
    private int iconResId;

    public BibleTypeInfo(String name, int iconResId) {
        this.name = name;
        this.iconResId = iconResId;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return name;
    }

    public int getIconResId() {
        return iconResId;
    }

    public String getDesc() {
        return name;
    }

    public int getIconRes() {
        return iconResId;
    }
}
