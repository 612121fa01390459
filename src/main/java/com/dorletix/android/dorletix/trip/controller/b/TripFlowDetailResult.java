/*
 * Result carrying a list of TripFlowDetailModel entries beyond the base status and error.
 */
package com.dorletix.android.dorletix.trip.controller.b;

import com.dorletix.android.dorletix.trip.model.TripFlowDetailModel;

import java.util.ArrayList;

/**
 * 计划详情结果
 */

public class TripFlowDetailResult extends BaseResult {
    /**
     * Null until setDetails is called; the getter hands back the stored list itself, so callers
     * edit it in place.
     */
    private ArrayList<TripFlowDetailModel> details;


    public ArrayList<TripFlowDetailModel> getDetails() {
        return details;
    }

    public void setDetails(ArrayList<TripFlowDetailModel> details) {
        this.details = details;
    }
}
