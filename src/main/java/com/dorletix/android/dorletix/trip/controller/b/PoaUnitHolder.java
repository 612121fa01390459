/*
 * Wrapper that carries one AbsTimeLinePoaUnit in a public field.
 */
package com.dorletix.android.dorletix.trip.controller.b;

import com.dorletix.android.dorletix.trip.view.timeline.AbsTimeLinePoaUnit;

public class PoaUnitHolder {
    public AbsTimeLinePoaUnit poaUnit;
}
