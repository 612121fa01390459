/*
 * Result carrying a list of BibleTagsEntity tags on top of the inherited status and error.
 */
package com.dorletix.android.dorletix.trip.controller.b;

import com.dorletix.googlemap.model.bible.BibleTagsEntity;

import java.util.ArrayList;

public class BibleTagsResult extends BaseResult {
    public ArrayList<BibleTagsEntity> tags;
}
