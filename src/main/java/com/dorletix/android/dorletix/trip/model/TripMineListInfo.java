/*
 * Response wrapper that adds, on top of ResultModel, a data list of trip list items.
 */
package com.dorletix.android.dorletix.trip.model;

import com.dorletix.android.corerest.pojo.ResultModel;

import java.util.ArrayList;

/**
 * 旅行计划列表返回结构
 */
public class TripMineListInfo extends ResultModel{
    public ArrayList<TripMineListItemInfo> data;
}
