/*
 * Result carrying one TripRoute, kept private behind a getter and setter, plus base status and
 * error.
 */
package com.dorletix.android.dorletix.trip.controller.b;

import com.dorletix.android.dorletix.trip.model.TripRoute;

/**
 * 交通结果
 */

public class TripRouteResult extends BaseResult {
    private TripRoute route;

    public TripRoute getRoute() {
        return route;
    }

    public void setRoute(TripRoute route) {
        this.route = route;
    }
}
