/*
 * Result carrying one TripVisaMaterialInfo together with the inherited status and error.
 */
package com.dorletix.android.dorletix.trip.controller.b;

import com.dorletix.android.dorletix.trip.model.progress.TripVisaMaterialInfo;

public class VisaMaterialResult extends BaseResult {
    public TripVisaMaterialInfo material;
}
