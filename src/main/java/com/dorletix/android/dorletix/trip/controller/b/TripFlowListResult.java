/*
 * Result carrying a list of TripFlowListItemInfo items on top of the base status and error.
 */
package com.dorletix.android.dorletix.trip.controller.b;

import com.dorletix.android.dorletix.trip.model.TripFlowListItemInfo;

import java.util.ArrayList;

/**
 * 计划列表结果
 */
public class TripFlowListResult extends BaseResult {

    /**
     * Public as well as wrapped by accessors; null until set, not an empty list.
     */
    public ArrayList<TripFlowListItemInfo> items;

    public ArrayList<TripFlowListItemInfo> getItems() {
        return items;
    }

    public void setItems(ArrayList<TripFlowListItemInfo> items) {
        this.items = items;
    }
}
