/*
 * Result carrying a count plus a List of TripFlowListItemInfo items; count is its own field and is
 * not derived from the list.
 */
package com.dorletix.android.dorletix.trip.controller.b;

import com.dorletix.android.dorletix.trip.model.TripFlowListItemInfo;

import java.util.List;

public class TripFlowPageResult extends BaseResult {
    public int count;
    public List<TripFlowListItemInfo> items;
}
