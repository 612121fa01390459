/*
 * Response wrapper that adds, on top of ResultModel, a data list of trip progress summaries.
 */
package com.dorletix.android.dorletix.trip.model;

import com.dorletix.android.corerest.pojo.ResultModel;

import java.util.ArrayList;

/**
 * 行程进度详情列表返回结构
 */
public class TripProgressDetailList extends ResultModel{
    public ArrayList<TripProgressDetailInfo> data;
}
