package com.dorletix.android.libshijiebang.pojo.recommend;

import com.dorletix.android.corerest.pojo.ResultModel;

import java.util.ArrayList;

/**
 * Reply of /super/favorite/list/: the favourite products.
 */
public class JsonAPlanRecommendModel extends ResultModel {

    public ArrayList<RecommendModel> data;
}
