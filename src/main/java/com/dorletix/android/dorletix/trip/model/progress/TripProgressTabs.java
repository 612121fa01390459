/*
 * Decides which function tabs a staged trip shows, and builds one access object for each of them.
 * listAccesses tests fields of the TripFlowListItemInfo in a fixed order. For each test that
 * passes, it asks createAccess to turn a tab key into the matching AbsBaseTripProgressFuncAccess
 * subclass, fed with the fields that tab needs. The returned list keeps the order of those tests.
 */
package com.dorletix.android.dorletix.trip.model.progress;

import com.dorletix.android.dorletix.trip.controller.typeicon.TripUtils;
import com.dorletix.android.dorletix.trip.controller.intentmodel.TimeLineIntentModel;
import com.dorletix.android.dorletix.trip.model.TripFlowListItemInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * desc: stage类型行程的tabs模块，所有相关的定义
 */
public class TripProgressTabs {
    /**
     * Keys accepted by createAccess; each one names one tab type, and listAccesses passes each of
     * the eight exactly once.
     */
    public static final String TAB_IM = "im";
    public static final String TAB_TIMELINE = "timeline";
    public static final String TAB_BIBLE = "bible";
    public static final String TAB_PRODUCT = "product";
    public static final String TAB_PLAN = "plan";
    public static final String TAB_FELLOW = "fellow";
    public static final String TAB_SUMMARY = "summary";
    public static final String TAB_OFFLINE = "offline";
    /**
     * Maps a tab key to a new access built from def; a key outside the eight constants matches no
     * case and returns null.
     */
    private static AbsBaseTripProgressFuncAccess createAccess(String key, TripFlowListItemInfo def) {
        AbsBaseTripProgressFuncAccess access = null;
        switch (key) {
            case TAB_IM:
                // imServiceId passes through Long.valueOf before it reaches the IM access.
                access = new TripProgressImAccess(def.id, Long.valueOf(def.imServiceId), def.imUrl);
                break;
            case TAB_TIMELINE:
                // The timeline and offline accesses both receive a model built by
                // TimeLineIntentModel.getModel from the same def.
                access = new TripProgressTimelineAccess(TimeLineIntentModel.getModel(def));
                break;
            case TAB_BIBLE:
                access = new TripProgressBibleAccess(def.tripId);
                break;
            case TAB_PRODUCT:
                access = new TripProgressProductAccess(def.tripId, def.orderUrl);
                break;
            case TAB_PLAN:
                access = new TripProgressPlanAccess(def.actionUrl);
                break;
            case TAB_FELLOW:
                access = new TripProgressFellowAccess(def.getAddFellowUrl());
                break;
            case TAB_OFFLINE:
                access = new TripProgressOfflineAccess(TimeLineIntentModel.getModel(def));
                break;
            case TAB_SUMMARY:
                access = new TripProgressSummaryAccess(def.summaryUrl);
                break;
        }
        return access;
    }
    /**
     * Returns a fresh list on each call, empty when no condition holds. Every key passed below is
     * one of the constants, so no null entry is added.
     */
    public static List<AbsBaseTripProgressFuncAccess> listAccesses(TripFlowListItemInfo def) {
        List<AbsBaseTripProgressFuncAccess> list = new ArrayList<>();

        // IM
        if(def.stage.currentStep >=2) {
            // IM is listed only once stage.currentStep is 2 or more, for example step 2 or 3 but
            // not step 1.
            list.add(createAccess(TAB_IM, def));
        }

        //时间轴
        if(def.hasTripId()) {
            list.add(createAccess(TAB_TIMELINE, def));
        }
        // bible
        if(def.hasTripId() && def.hasBible ==1) {
            list.add(createAccess(TAB_BIBLE, def));
        }

        //产品预订单
        if(def.hasMerchsList()) {
            list.add(createAccess(TAB_PRODUCT, def));
        }

        //行程
        if(!def.hasTripId() && def.hasPlan()) {
            // Plan requires that there is no trip id, while timeline and bible require one, so
            // plan never appears together with either of them.
            list.add(createAccess(TAB_PLAN, def));
        }
        //离线数据
        if(TripUtils.isOfflineAvailable(def)) {
            list.add(createAccess(TAB_OFFLINE, def));
        }
        // 同游人
        if(def.hasFellowUrl()){
            list.add(createAccess(TAB_FELLOW, def));
        }

        // 游记模块
        if(def.hasSummaryUrl()){
            list.add(createAccess(TAB_SUMMARY, def));
        }

        return list;
    }
}
