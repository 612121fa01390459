/*
 * Carries one TripPoaDetailModel, set at construction and readable or replaceable through the
 * getter and setter; only the reference is stored.
 */
package com.dorletix.android.dorletix.event;

import com.dorletix.android.dorletix.trip.model.TripPoaDetailModel;

/**
 * 行迹 详情事件
 */
public class TripPoaDetailEvent {
    private TripPoaDetailModel tripPoaDetail;

    public TripPoaDetailEvent(TripPoaDetailModel tripPoaDetail) {
        this.tripPoaDetail = tripPoaDetail;
    }

    public TripPoaDetailModel getTripPoaDetail() {
        return tripPoaDetail;
    }

    public void setTripPoaDetail(TripPoaDetailModel tripPoaDetail) {
        this.tripPoaDetail = tripPoaDetail;
    }
}
