/*
 * Result carrying a list of TripVisaInfo entries with the inherited status and error fields.
 */
package com.dorletix.android.dorletix.trip.controller.b;

import com.dorletix.android.dorletix.trip.model.progress.TripVisaInfo;

import java.util.ArrayList;

public class TripVisaListResult extends BaseResult {
    public ArrayList<TripVisaInfo> visas;
}
