package com.dorletix.android.dorletix.trip.model;

import com.dorletix.googlemap.model.Merchandises;

/**
 * A POA detail row that also carries the extra information of the first merchandise (the hotel
 * title row shows its booking star and score). The extra information stays in memory; it is not
 * parcelled.
 */
public class TripPoaDetailModelWrapper extends TripPoaDetailModel {
    private Merchandises.Extra_info extraInfo;

    public Merchandises.Extra_info getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(Merchandises.Extra_info extraInfo) {
        this.extraInfo = extraInfo;
    }
}
