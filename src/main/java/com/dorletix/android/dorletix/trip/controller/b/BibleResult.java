/*
 * Result that carries one BibleModel alongside the inherited status and error fields.
 */
package com.dorletix.android.dorletix.trip.controller.b;

import com.dorletix.googlemap.model.bible.BibleModel;

public class BibleResult extends BaseResult {
    public BibleModel baseModel;
}
