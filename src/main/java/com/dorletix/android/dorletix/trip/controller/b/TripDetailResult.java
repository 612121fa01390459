/*
 * Result carrying the trip detail data object, with status and error from the base class.
 */
package com.dorletix.android.dorletix.trip.controller.b;

import com.dorletix.googlemap.model.TripDetail;

/**
 * 行程详情结果
 */
public class TripDetailResult extends BaseResult {
    /**
     * Public and also exposed through a getter and setter; both reach the same reference.
     */
    public TripDetail.DataClass tripData;

    public TripDetail.DataClass getTripData() {
        return tripData;
    }

    public void setTripData(TripDetail.DataClass tripData) {
        this.tripData = tripData;
    }
}
