/*
 * Result carrying a list of TripVisaProgressInfo entries with base status and error.
 */
package com.dorletix.android.dorletix.trip.controller.b;

import com.dorletix.android.dorletix.trip.model.progress.TripVisaProgressInfo;

import java.util.ArrayList;

public class VisaProgressResult extends BaseResult {
    /**
     * Public and wrapped by accessors; null until set, and the getter returns the stored list
     * itself.
     */
    public ArrayList<TripVisaProgressInfo> progressList;

    public ArrayList<TripVisaProgressInfo> getProgressList() {
        return progressList;
    }

    public void setProgressList(ArrayList<TripVisaProgressInfo> progressList) {
        this.progressList = progressList;
    }
}
