/*
 * Adds a data list of trip progress summaries to what ResultModel holds.
 */
package com.dorletix.android.libshijiebang.pojo;

import com.dorletix.android.corerest.pojo.ResultModel;

import java.util.ArrayList;

public class TripProgressDetailList extends ResultModel {
    public ArrayList<TripProgressDetailInfo> data;
}
