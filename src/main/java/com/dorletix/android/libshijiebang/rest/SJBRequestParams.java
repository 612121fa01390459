/*
 * Builds request parameter sets for the REST calls. Each static builder starts from
 * getCommonRequestParams, which creates a new SJBRequestParam and stores it in the static sParams,
 * then adds its endpoint's fields and returns the set. Builders differ on missing input: some add
 * values unconditionally, others skip empty strings, and selectedAplanCondition keeps a single
 * filter. Because each call gets its own object, separate builder calls never share fields, and
 * sParams points at whichever set was created last.
 */
package com.dorletix.android.libshijiebang.rest;

import com.dorletix.android.corerest.base.RequestParams;
import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.android.libshijiebang.pojo.SJBRequestParam;
import com.dorletix.android.libshijiebang.pojo.recommend.RecommendSelectedParamsModel;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 网络请求的每一次请求的参数的拼装
 */
public class SJBRequestParams {

    /**
     * Reassigned by getCommonRequestParams and by the constructor, so it refers to the most
     * recently created parameter set.
     */
    static SJBRequestParam sParams = null;

    /**
     * 拼接精选已埋网络请求参数
     *
     * @param mParamsModel
     * @return
     */
    public static SJBRequestParam selectedAplanList(RecommendSelectedParamsModel mParamsModel) {
        // day, topic and price are always put, even when empty; the other four are added only when
        // StringUtils.isEmpty reports them non-empty.
        SJBRequestParam mTRequestParam = getCommonRequestParams();
        mTRequestParam.put("day", mParamsModel.day);
        mTRequestParam.put("topic", mParamsModel.topic);
        mTRequestParam.put("price", mParamsModel.price);
        if (!StringUtils.isEmpty(mParamsModel.location))
            mTRequestParam.put("location", mParamsModel.location);
        if (!StringUtils.isEmpty(mParamsModel.branch))
            mTRequestParam.put("branch", mParamsModel.branch);
        if (!StringUtils.isEmpty(mParamsModel.keywords))
            mTRequestParam.put("keywords", mParamsModel.keywords);
        if (!StringUtils.isEmpty(mParamsModel.supers))
            mTRequestParam.put("supers", mParamsModel.supers);
        return mTRequestParam;
    }

    /**
     * 拼接精选已埋参数条件网络请求参数
     *
     * @param model
     * @return
     */
    public static SJBRequestParam selectedAplanCondition(RecommendSelectedParamsModel model) {
        SJBRequestParam mTRequestParam = getCommonRequestParams();
        // Sends only the first non-empty filter, in the order supers, location, keywords, branch.
        // For example, with supers empty, location "a" and keywords "b", only location=a is added.
        // A branch of "0" counts as unset.
        if (!StringUtils.isEmpty(model.supers))
            mTRequestParam.put("supers", model.supers);
        else if (!StringUtils.isEmpty(model.location))
            mTRequestParam.put("location", model.location);
        else if (!StringUtils.isEmpty(model.keywords))
            mTRequestParam.put("keywords", model.keywords);
        else if (!StringUtils.isEmpty(model.branch) && !"0".equals(model.branch))
            mTRequestParam.put("branch", model.branch);
        return mTRequestParam;
    }

    /**
     * Page size defaults to 20, so listCommon(2) yields page=2 and pagesize=20.
     */
    public static RequestParams listCommon(int page) {
        return listCommon(page, 20);
    }

    public static RequestParams listCommon(int page, int pageSize) {
        RequestParams commonRequestParams = getCommonRequestParams();
        // Concatenating with an empty string turns each int into its decimal text, so 3 becomes
        // "3".
        commonRequestParams.add("page", page + "");
        commonRequestParams.add("pagesize", pageSize + "");
        return commonRequestParams;
    }

    /**
     * Same fields as delFavortite plus title; type is fixed to super.
     */
    public static RequestParams addFavortite(String superId, String title) {
        RequestParams commonRequestParams = getCommonRequestParams();
        commonRequestParams.put("type", "super");
        commonRequestParams.put("superId", superId);
        commonRequestParams.put("title", title);
        return commonRequestParams;
    }

    public static RequestParams delFavortite(String superId) {
        RequestParams commonRequestParams = getCommonRequestParams();
        commonRequestParams.put("type", "super");
        commonRequestParams.put("superId", superId);
        return commonRequestParams;
    }

    /**
     * Only replaces sParams with a new set; the static builders need no instance.
     */
    public SJBRequestParams() {
        sParams = new SJBRequestParam();
    }


    public static SJBRequestParam getCommonRequestParams() {
        // A new object per call keeps one builder's fields out of another's result.
        SJBRequestParam params = new SJBRequestParam();
        sParams = params;
        return params;
    }


    public static RequestParams updateNick(String nick) {
        RequestParams commonRequestParams = getCommonRequestParams();
        commonRequestParams.put("nick", nick);
        return commonRequestParams;
    }


    public static RequestParams updateHead(File pic) {
        RequestParams params = getCommonRequestParams();
        // On FileNotFoundException the trace is printed and the set is still returned, without
        // file or appendix, because the exception skips the second put.
        try {
            params.put("file", pic, "MultipartFile");
            params.put("appendix", "ab");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return params;
    }
}
