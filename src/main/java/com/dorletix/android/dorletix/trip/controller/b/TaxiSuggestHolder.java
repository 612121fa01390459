/*
 * Wrapper that carries one CPlanDetail taxi suggestion in a public field.
 */
package com.dorletix.android.dorletix.trip.controller.b;

import com.dorletix.android.dorletix.trip.model.CPlanDetail;

public class TaxiSuggestHolder {
    public CPlanDetail.DetailContent.TaxiSuggest taxiSuggest;
}
