/*
 * Pairs a TripPoaTrafficModel with a TripPoaDetailType so both travel together in one object.
 */
package com.dorletix.android.dorletix.trip.controller.b;

import com.dorletix.android.dorletix.trip.model.TripPoaDetailModel;
import com.dorletix.android.dorletix.trip.model.TripPoaTrafficModel;

public class PoaTrafficHolder {
    public TripPoaTrafficModel traffic;
    public TripPoaDetailModel.TripPoaDetailType detailType;
}
