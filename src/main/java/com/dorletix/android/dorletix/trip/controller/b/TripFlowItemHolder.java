/*
 * Pairs one TripFlowListItemInfo with a String label.
 */
package com.dorletix.android.dorletix.trip.controller.b;

import com.dorletix.android.dorletix.trip.model.TripFlowListItemInfo;

public class TripFlowItemHolder {
    public TripFlowListItemInfo item;
    public String label;
}
