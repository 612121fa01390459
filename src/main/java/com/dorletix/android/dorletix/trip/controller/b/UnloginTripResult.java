/*
 * Result carrying one TripUnloginInfo, public and also wrapped by a getter and setter, alongside
 * base status and error.
 */
package com.dorletix.android.dorletix.trip.controller.b;

import com.dorletix.android.dorletix.trip.model.TripUnloginInfo;

/**
 * 未登录行程信息的结果
 */

public class UnloginTripResult extends BaseResult {
    public TripUnloginInfo unloginInfo;

    public TripUnloginInfo getUnloginInfo() {
        return unloginInfo;
    }

    public void setUnloginInfo(TripUnloginInfo unloginInfo) {
        this.unloginInfo = unloginInfo;
    }
}
