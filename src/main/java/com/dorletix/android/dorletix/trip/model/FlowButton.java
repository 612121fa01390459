package com.dorletix.android.dorletix.trip.model;

/**
 * One button of a trip row's bottom bar (TripFlowListItemInfo.getBottomList): its kind
 * (4097 comment, 4098 none, 4099 more, 4101 offline, 4102 plan, 4103 trip detail) and its text.
 */
public class FlowButton {
    public int type;
    public int textRes;
}
