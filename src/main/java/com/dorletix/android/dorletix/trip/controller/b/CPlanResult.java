/*
 * Result carrying one CPlanDetail plan together with the inherited status and error fields.
 */
package com.dorletix.android.dorletix.trip.controller.b;

import com.dorletix.android.dorletix.trip.model.CPlanDetail;

public class CPlanResult extends BaseResult {
    public CPlanDetail plan;
}
