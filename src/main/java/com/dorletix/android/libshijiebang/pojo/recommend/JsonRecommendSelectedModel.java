package com.dorletix.android.libshijiebang.pojo.recommend;

import com.dorletix.android.corerest.pojo.ResultModel;

/**
 * Reply of /super/conditionmetrixbyids/: the choices of the recommend filter.
 */
public class JsonRecommendSelectedModel extends ResultModel {

    public RecommendSelectedModel data;
}
