package com.dorletix.android.dorletix.trip.model;

import java.io.Serializable;

/**
 * One stage of a trip's progress (the "stages" array of /route/detail/): what happened and when.
 */
public class TripFlowDetailModel implements Serializable {
    public String actionDescription;
    public String time;

    public String getActionDescription() {
        return actionDescription;
    }

    public String getTime() {
        return time;
    }
}
