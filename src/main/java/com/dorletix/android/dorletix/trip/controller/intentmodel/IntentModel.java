/*
 * Contract that IntentModelLoader drives for pages that load data on entry: fetch from the
 * network, fall back to a cached copy, or report no network.
 */
package com.dorletix.android.dorletix.trip.controller.intentmodel;

import android.content.Context;

/**
 * 进入页面加载数据逻辑的参数类【通用的属于此类】
 */
public interface IntentModel {

    public static final String FLOW_LIST = "flowlist";

    public static final String FLOW_DETAIL = "flowdetail";

    public static final String TIMELINE = "timeline";

    public static final String POA_DETAIL = "poaDetail";

    public static final String VISA_DETAIL = "visaDetail";

    public static final String BIBLE_CATEGORIES = "biblecategories";

    public static final String BIBLE_COUNTRIES = "bibleCountries";

    public void requestData(Context context);

    /**
     * Must return null when nothing was cached, which makes the loader send the no-network event.
     */
    public <T> T sendCacheDataEvent(Context context);

    public void sendNoNetEvent();
}
