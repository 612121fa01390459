/*
 * Turns a trip's TripDetail.DataClass into the flat, ordered list of timeline rows, and records
 * the position of each day header in daylist. format walks the days in order: for each one it adds
 * a DayUnit, then bulletin and tip groups, then rows for the plan entries. Consecutive ordinary
 * traffic entries merge into one TimeLineTrafficUnit, while sub_type 0 entries and bible entries
 * fold into a trailing AssistUnit. A running index tracks the list size, so get(index - 1) reads
 * the last row added. A static map shared by all instances keeps the first row index for each
 * float-tip kind until setShowTipsMapNull clears it.
 */
package com.dorletix.android.dorletix.trip.view.timeline;

import android.content.Context;
import android.support.annotation.NonNull;

import com.dorletix.android.libshijiebang.AnalysisHelper;
import com.dorletix.android.dorletix.trip.model.TimelinePoaModel;
import com.dorletix.android.dorletix.trip.offline.OfflineManager;
import com.dorletix.googlemap.model.Bulletin;
import com.dorletix.googlemap.model.Merchandises;
import com.dorletix.googlemap.model.TripDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @Description: 时间轴的行程表，返回每天的index
 */
public class CPlanGuideUnitBeans extends ArrayList<TypedItemView> {

    /**
     * 各类浮动提示对应的首个unitIndex
     */
    private static HashMap<String, Integer> showFloatTipsOfUnitIndexMap;
    public static final String BIBLE_UNIT_FLOAT_TIPS_KEY = "BIBLE_UNIT_TIPS";
    public static final String TRAFFIC_UNIT_FLOAT_TIPS_KEY = "TRAFFIC_UNIT_TIPS";
    public static final String SCENERY_UNIT_FLOAT_TIPS_KEY = "SCENERY_UNIT_TIPS";

    private static final long serialVersionUID = 1261213751121301979L;
    /**
     * Filled only by the add override, one entry per DayUnit.
     */
    private ArrayList<DayItem> daylist = null;
    private ArrayList<ShareTimelineItem> shareUnits = null;

    public CPlanGuideUnitBeans() {
        daylist = new ArrayList<DayItem>();
    }

    /**
     * Returns null for null input. Every add inside the loop is paired with index++, so index
     * equals bibleUnits.size(); merging into an existing AssistUnit adds no row and leaves index
     * unchanged. Example: a DayUnit at 0 (index 1) and a sightseeing row at 1 (index 2), then two
     * sub_type 0 entries: the first opens a group at 2 (index 3), and the second joins that group
     * and also gets unitIndex 2.
     */
    public static CPlanGuideUnitBeans format(Context context, TripDetail.DataClass dataClass, boolean isDemo) {
        if (dataClass == null)
            return null;
        CPlanGuideUnitBeans bibleUnits = new CPlanGuideUnitBeans();
        String startDate = dataClass.start_date;
        String realStartDate = dataClass.real_start_date;
        String endDate = dataClass.end_date;
        String endArriveDate = dataClass.end_arraive_date;
        String tId = dataClass.tid;
        boolean isOffLine = OfflineManager.getInstance().isTripOfflineMode(tId);
        int index = 0;
        // Flips only after a TimeLineNOTrafficUnit row, so those rows alternate shading while
        // merged and traffic rows take the current value.
        boolean isDark = true;
        for (int i = 0; i < dataClass.doas.size(); i++) {
            TripDetail.DoaData doaData = dataClass.doas.get(i);
            DayUnit dayUnit = new DayUnit(tId, isDemo, doaData.mDoaType, startDate, realStartDate, endDate, doaData, dataClass.doas.size());
            index++;
            bibleUnits.add(dayUnit);
            Bulletin bulletin = doaData.doa_bulletin;
            if (bulletin != null) {
                // The day-level bulletin row is skipped on the first day, but the tip groups below
                // are still built for it.
                if (i != 0) {
                    /**
                     * 日头公告
                     */
                    BulletinUnit dayBulletinItem = new BulletinUnit(context, doaData.mDoaNo, dayUnit.dateText, doaData, dataClass.prods);
                    bibleUnits.add(dayBulletinItem);
                    index++;
                }
                // Collects the purchase, second-confirm and special-tip units for this day; it is
                // appended only if something was added to it.
                AssistUnit group = new AssistUnit(context);
                // The purchase entry appears only on the first day of a non-demo trip that has
                // appointments.
                if (!isDemo && i == 0) {
                    /**
                     * 行程单
                     */
                    if (dataClass.trip_appointments != null && dataClass.trip_appointments.getSize() > 0) {
                        AnalysisHelper.trackEvent(1082);
                        PurchaseUnit purchaseUnit = new PurchaseUnit(context, dataClass.tid, dataClass.trip_appointments.getSize());
                        group.addUnit(purchaseUnit);
                    }
                }
                // Looks up each listed key in prods, skips keys with no product and tags each
                // clone with a tip type per list, so confirms and error tips stay in separate
                // lists.
                if ((bulletin.getSecond_confirms() != null && bulletin.getSecond_confirms().size() > 0)
                        || (bulletin.getError_tips() != null && bulletin.getError_tips().size() > 0)) {
                    List<Merchandises.Merchandise> merchandisesList1 = new ArrayList<Merchandises.Merchandise>();
                    List<Merchandises.Merchandise> merchandisesList2 = new ArrayList<Merchandises.Merchandise>();
                    if (bulletin.getSecond_confirms() != null && bulletin.getSecond_confirms().size() > 0) {
                        for (String secondConfirm : bulletin.getSecond_confirms()) {
                            Merchandises.Merchandise prod = dataClass.prods.get(secondConfirm);
                            if (prod == null) continue;
                            Merchandises.Merchandise merchandise = (Merchandises.Merchandise) prod.clone();
                            merchandise.setTipsType("1");
                            if (merchandise != null) {
                                merchandisesList1.add(merchandise);
                            }
                        }
                    }
                    if (bulletin.getError_tips() != null && bulletin.getError_tips().size() > 0) {
                        for (String error_tip : bulletin.getError_tips()) {
                            Merchandises.Merchandise prod = dataClass.prods.get(error_tip);
                            if (prod == null) continue;
                            Merchandises.Merchandise merchandise = (Merchandises.Merchandise) prod.clone();
                            merchandise.setTipsType("2");
                            if (merchandise != null) {
                                merchandisesList2.add(merchandise);
                            }
                        }
                    }
                    if (merchandisesList1.size() > 0) {
                        /**
                         * 二次确认
                         */
                        SecondTimelineTipItem secondConfirmItem = new SecondTimelineTipItem(context, doaData.did, merchandisesList1);
                        group.addUnit(secondConfirmItem);
                    }
                    if (merchandisesList2.size() > 0) {
                        /**
                         * 特殊提示
                         */
                        SpecialTimelineTipItem specialTimelineTipItem = new SpecialTimelineTipItem(context, doaData.did, merchandisesList2);
                        group.addUnit(specialTimelineTipItem);
                    }
                }
                if (group.units != null && group.units.size() > 0) {
                    index++;
                    bibleUnits.add(group);
                }
                // Late-arrival hotel tips join the group that was just appended when the last row
                // is an AssistUnit; otherwise they get a new group row.
                if (bulletin.getLate_arrive_hotel() != null && bulletin.getLate_arrive_hotel().size() > 0) {
                    List<Merchandises.Merchandise> lateMerchandisesList = new ArrayList<Merchandises.Merchandise>();
                    for (String lateArrive : bulletin.getLate_arrive_hotel()) {
                        Merchandises.Merchandise prod = dataClass.prods.get(lateArrive);
                        if (prod == null) continue;
                        Merchandises.Merchandise merchandise = (Merchandises.Merchandise) prod.clone();
                        merchandise.setTipsType("3");
                        if (merchandise != null) {
                            lateMerchandisesList.add(merchandise);
                        }
                    }
                    if (lateMerchandisesList.size() > 0) {
                        LateHotelUnit lateHotelUnit = new LateHotelUnit(context, doaData.did, bulletin.getLate_arrive_tips(), lateMerchandisesList);

                        if (bibleUnits.get(index - 1) instanceof AssistUnit) {
                            AssistUnit group_ = (AssistUnit) bibleUnits.get(index - 1);
                            group_.addUnit(lateHotelUnit);
                        } else {
                            AssistUnit group_ = new AssistUnit(context);
                            group_.addUnit(lateHotelUnit);
                            index++;
                            bibleUnits.add(group_);
                        }

                    }
                }

            }

            // Set when any plan entry of the day has sub_type 10, whether or not it is traffic; it
            // is then copied to each non-traffic unit's isShowCoord.
            boolean modifyTimelineMsg = false;
            int doaSize = doaData.poas != null ? doaData.poas.size() : 0;
            if (doaData != null && doaData.poas != null && doaSize > 0) {
                for (int ii = 0; ii < doaSize; ii++) {
                    TripDetail.PoaData poaData = doaData.poas.get(ii);
                    if (!poaData.isTraffic() ? 10 == poaData.sub_type
                            : 10 == poaData.sub_type) {
                        modifyTimelineMsg = true;
                        break;
                    }
                }
            }
            // trafficUnit holds the open merge target: ordinary traffic entries keep appending to
            // it until a non-traffic entry or a sub_type 7 entry sets it back to null.
            if (doaData != null && doaData.poas != null && doaSize > 0) {
                TimeLineTrafficUnit trafficUnit = null;
                for (int j = 0; j < doaSize; j++) {
                    TripDetail.PoaData poaData = doaData.poas.get(j);
                    // Each entry receives the trip-wide timestamp before any unit reads it.
                    poaData.setCurTimestamp(dataClass.curTimestamp);
                    if (!poaData.isTraffic()) {

                        AbsTimeLinePoaUnit unit = null;
                        // sub_type 0 items do not get their own row. They merge into the preceding
                        // AssistUnit, and unitIndex is set to that group's row.
                        if (poaData.sub_type == 0) {
                            // Built only to be folded into a group row; after either branch, index
                            // - 1 is that group's position.
                            unit = new TimeLineAssistUnit(context, tId, dayUnit.date, poaData, isDark, isDemo, poaData.isDrivePlace());
                            if (bibleUnits.get(index - 1) instanceof AssistUnit) {
                                AssistUnit group_ = (AssistUnit) bibleUnits.get(index - 1);
                                group_.addUnit(unit);
                            } else {
                                AssistUnit group_ = new AssistUnit(context);
                                group_.addUnit(unit);
                                index++;
                                bibleUnits.add(group_);
                            }
                            unit.unitIndex = index - 1;
                        } else {
                            //非交通Item
                            unit = new TimeLineNOTrafficUnit(context, tId, dayUnit.date, poaData, dataClass.prods, isDark, isDemo);
                            unit.unitIndex = index;
                            index++;
                            bibleUnits.add(unit);
                            isDark = !isDark;
                        }
                        unit.isShowCoord = modifyTimelineMsg;
                        // The subtitle takes the first non-null cover URL on the day, read before
                        // the offline rewrite below, so it keeps the remote URL.
                        if (null == dayUnit.subtitle) dayUnit.subtitle = poaData.mUrlCover;
                        if (isOffLine) {
                            poaData.mUrlCover = OfflineManager.getInstance().toLocalUrl(tId, poaData.mUrlCover);
                        }
                        unit.mTid = tId;//设置行程id
                        unit.mDoaNo = doaData.mDoaNo;
                        unit.duration = poaData.mTrafficDur;
                        TimelinePoaModel timelinePoaModel = getTimelinePoaModel(doaData, j, poaData);
                        unit.poalist.add(timelinePoaModel);
                        trafficUnit = null;
                        // addShowTipsMap keeps only the first index per key, so these record the
                        // earliest row with a bible or a voice guide across everything added since
                        // the map was last cleared.
                        if (poaData.hasBible()) {
                            addShowTipsMap(BIBLE_UNIT_FLOAT_TIPS_KEY, unit.unitIndex);
                        }
                        if (!(poaData.voice == null) && poaData.voice.hasVoice()) {
                            addShowTipsMap(SCENERY_UNIT_FLOAT_TIPS_KEY, unit.unitIndex);
                        }

                    } else {
                        // sub_type 7 entries always get their own row, built as a
                        // TimeLinePlaneUnit when they list product keys; keys missing from prods
                        // are dropped.
                        if (poaData.sub_type == 7) {
                            //特殊处理飞机
                            if (poaData.getProd_indexs() != null && poaData.getProd_indexs().size() > 0) {
                                ArrayList<Merchandises.Merchandise> merchandises = new ArrayList<>();
                                for (String prodIndex : poaData.getProd_indexs()) {
                                    Merchandises.Merchandise merchandise = dataClass.prods.get(prodIndex);
                                    if (merchandise != null) {
                                        merchandises.add(merchandise);
                                    }
                                }
                                TimeLineTrafficUnit trafficItem = new TimeLinePlaneUnit(context, tId, poaData, isDemo, merchandises);
                                TimelinePoaModel timelinePoaModel = getTimelinePoaModel(doaData, j, poaData);
                                trafficItem.poalist.add(timelinePoaModel);
                                trafficItem.duration += poaData.mTrafficDur;
                                trafficItem.mTid = tId;
                                trafficItem.mDoaNo = doaData.mDoaNo;
                                trafficItem.unitIndex = index;
                                bibleUnits.add(trafficItem);
                                addShowTipsMap(TRAFFIC_UNIT_FLOAT_TIPS_KEY, trafficItem.unitIndex);
                                index++;
                                trafficUnit = null;
                            } else {
                                TimeLineTrafficUnit trafficItem = new TimeLineTrafficUnit(context, tId, poaData, isDemo);
                                TimelinePoaModel timelinePoaModel = getTimelinePoaModel(doaData, j, poaData);
                                trafficItem.poalist.add(timelinePoaModel);
                                trafficItem.duration += poaData.mTrafficDur;
                                trafficItem.mTid = tId;
                                trafficItem.mDoaNo = doaData.mDoaNo;
                                trafficItem.unitIndex = index;
                                bibleUnits.add(trafficItem);
                                addShowTipsMap(TRAFFIC_UNIT_FLOAT_TIPS_KEY, trafficItem.unitIndex);
                                index++;
                                trafficUnit = null;
                            }
                        } else {
                            // The first ordinary traffic entry after a break opens a new row;
                            // later ones only add their model and their duration to it.
                            if (trafficUnit == null) {
                                trafficUnit = new TimeLineTrafficUnit(context, tId, poaData, isDemo);
                                trafficUnit.mDoaNo = doaData.mDoaNo;
                                trafficUnit.mTid = tId;
                                trafficUnit.unitIndex = index;
                                index++;
                                bibleUnits.add(trafficUnit);
                                addShowTipsMap(TRAFFIC_UNIT_FLOAT_TIPS_KEY, trafficUnit.unitIndex);
                            }
                            TimelinePoaModel timelinePoaModel = getTimelinePoaModel(doaData, j, poaData);
                            trafficUnit.poalist.add(timelinePoaModel);
                            trafficUnit.duration += poaData.mTrafficDur;
                        }
                    }
                    // A bible for any entry joins a trailing group; bible.unitIndex is set only
                    // when a new group row is created for it.
                    if (poaData.normalBible != null) {
                        TimeLineBibleUnit bible = new TimeLineBibleUnit(context, tId, poaData, isDark, isDemo);
                        if (bibleUnits.get(index - 1) instanceof AssistUnit) {
                            AssistUnit group_ = (AssistUnit) bibleUnits.get(index - 1);
                            group_.addUnit(bible);
                        } else {
                            AssistUnit group_ = new AssistUnit(context);
                            group_.addUnit(bible);
                            bible.unitIndex = index;
                            bibleUnits.add(group_);
                            index++;
                        }
                    }
                }
            }
        }
        // Uses the last day for the closing header; an empty doas list makes get(-1) throw
        // IndexOutOfBoundsException.
        TripDetail.DoaData doaData = dataClass.doas.get(dataClass.doas.size() - 1);
        // Closing DayUnit built with type 4 and the end arrival date in place of end_date.
        bibleUnits.add(new DayUnit(tId, isDemo, 4, startDate, realStartDate, endArriveDate, doaData, dataClass.doas.size()));
        // 添加脚部的位置
        TimeLineTrafficUnit trafficUnit = new TimeLineTrafficUnit(context, tId, null, isDemo);
        trafficUnit.setBlank(true);
        bibleUnits.add(trafficUnit);
        return bibleUnits;
    }

    @NonNull
    private static TimelinePoaModel getTimelinePoaModel(TripDetail.DoaData doaData, int j, TripDetail.PoaData poaData) {
        TimelinePoaModel timelinePoaModel = new TimelinePoaModel();
        timelinePoaModel.doaNo = doaData.mDoaNo;
        timelinePoaModel.poaNo = j;
        timelinePoaModel.pid = poaData.pid;
        timelinePoaModel.type = poaData.sub_type;
        timelinePoaModel.poaData = poaData;
        timelinePoaModel.duration = poaData.mTrafficDur;
        return timelinePoaModel;
    }

    public ArrayList<DayItem> getDaylist() {
        return daylist;
    }

    public ArrayList<ShareTimelineItem> getShareUnits() {
        return shareUnits;
    }

    /**
     * Null objects are rejected without being added. A DayItem is recorded with this.size() taken
     * before super.add, which is exactly the position the DayUnit lands at.
     */
    @Override
    public boolean add(TypedItemView object) {
        if (object == null) {
            return false;
        }
        if (object instanceof DayUnit) {
            DayUnit dayUnit = (DayUnit) object;
            daylist.add(new DayItem(dayUnit.getRouteText(), this.size()));
        } else if (object instanceof TimeLineTrafficUnit) {

        } else if (object instanceof TimeLineNOTrafficUnit) {

        }
        return super.add(object);
    }

    /**
     * First-wins: a later call with the same key leaves the stored index unchanged. The map is
     * created lazily on first use.
     */
    public static void addShowTipsMap(String key, int unitIndex) {
        if (showFloatTipsOfUnitIndexMap == null) {
            showFloatTipsOfUnitIndexMap = new HashMap<>();
        }
        if (showFloatTipsOfUnitIndexMap.get(key) == null) {
            showFloatTipsOfUnitIndexMap.put(key, unitIndex);
        }
    }

    /**
     * Returns null until the first addShowTipsMap call and again after setShowTipsMapNull.
     */
    public static HashMap<String, Integer> getShowTipsMap() {
        return showFloatTipsOfUnitIndexMap;
    }

    /**
     * Dropping the map lets the next format run record fresh first indexes.
     */
    public static void setShowTipsMapNull() {
        if (showFloatTipsOfUnitIndexMap != null) {
            showFloatTipsOfUnitIndexMap = null;
        }
    }

    /**
     * A day header's route text paired with its position in the row list.
     */
    public static class DayItem {
        public String date;
        public int index;

        public DayItem(String date, int index) {
            this.date = date;
            this.index = index;
        }
    }

}
