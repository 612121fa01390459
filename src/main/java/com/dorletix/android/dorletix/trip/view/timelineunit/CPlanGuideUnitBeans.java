/*
 * Builds the flat list of timeline units that renders a trip, and records where each day begins in
 * that list. format walks each day of the trip data and appends a day header, then one unit per
 * POA, and closes the list with an end marker. The overridden add notes the list position of every
 * header in daylist as the header is appended. So headers must go through add for daylist to match
 * the list.
 */
package com.dorletix.android.dorletix.trip.view.timelineunit;

import android.content.Context;

import com.dorletix.android.dorletix.trip.model.TripDetail;

import java.util.ArrayList;

/**
 * @ClassName CPlanGuideUnitBeans.java
 * @Description 行程时间轴列表的数据，每一项是一个TimelineUnit，同时记录每一天在列表中的起始位置
 */
public class CPlanGuideUnitBeans extends ArrayList<TimelineUnit> {
    private static final long serialVersionUID = 1261213751121301979L;
    private ArrayList<DayEntry> daylist = null;   // daylist记录每一天数据在list中的位置

    public CPlanGuideUnitBeans() {
        super();
        daylist = new ArrayList<DayEntry>();
    }

    /**
     * Title, date and list position of one day header, captured at the moment the header was
     * appended.
     */
    public static class DayEntry {
        public String title;
        public String date;
        public int index;

        public DayEntry(String title, String date, int index) {
            super();
            this.title = title;
            this.date = date;
            this.index = index;
        }

    }

    @Override
    public boolean add(TimelineUnit object) {
        // Null units are rejected and not stored, so they never shift the recorded positions.
        if (object == null)
            return false;
        if (object instanceof DoaHeaderUnit) {
            DoaHeaderUnit dhu = (DoaHeaderUnit) object;
            // size() is read before super.add, so index is the position the header is about to
            // take. With a first day of three POAs, day one records 0 and day two records 4.
            daylist.add(new DayEntry(dhu.getTitle(), dhu.getDate(), this.size()));  // 每个DoaHeaderUnit创建一个对象，保存标题、日期和当前位置，后面头信息处使用
        } else if (object instanceof TimeLineTrafficUnit) {
        } else if (object instanceof TimeLineNOTrafficUnit) {
        }
        return super.add(object);
    }

    public static CPlanGuideUnitBeans format(Context context, TripDetail.DataClass dc, boolean mode) {
        CPlanGuideUnitBeans tldBeans = null;
        // Returns null, not an empty list, when there is no trip data.
        if (dc == null)
            return tldBeans;
        tldBeans = new CPlanGuideUnitBeans();
        // Flipped after each non-traffic unit so those units alternate sides. Traffic units take
        // the current side without flipping it.
        boolean left_right_index = true;  // 标记是左or右
        String tid = dc.tid;
        String start_date = dc.start_date;
        String real_start_date = dc.real_start_date;
        String end_date = dc.end_date;

        for (TripDetail.DoaData item : dc.doas) {
            DoaHeaderUnit dhu = new DoaHeaderUnit(item.mDoaType, item.mDoaNo, item.title, start_date, real_start_date, end_date, item.locations,
                    item, dc.doas.size());
            tldBeans.add(dhu);
            int poa_size = item.poas == null ? 0 : item.poas.size();
            if (item != null && item.poas != null && poa_size > 0) {
                for (int i = 0; i < poa_size; i++) {
                    TripDetail.PoaData poa = item.poas.get(i);
                    // The first and last flags are written onto the POA objects themselves, and a
                    // day with a single POA gets both set to true.
                    if (i == 0) {
                        poa.firstPoaOfDoa = true;
                    } else {
                        poa.firstPoaOfDoa = false;
                    }
                    if (i == poa_size - 1) {
                        poa.lastPoaOfDoa = true;
                    } else {
                        poa.lastPoaOfDoa = false;
                    }
                    if (!poa.isTraffic()) {
                        TimelineUnit dgu = new TimeLineNOTrafficUnit(tid, left_right_index, poa, context, mode);

                        left_right_index = !left_right_index;
                        tldBeans.add(dgu);
                    } else {
                        if (item.poas.get(i).isTraffic()) {
                            TimelineUnit dgu = new TimeLineTrafficUnit(tid, poa, context, left_right_index);
                            dgu.setDirection(mode);
                            tldBeans.add(dgu);
                        }
                    }
                }
            }
        }
        // 列表末尾的结束节点
        TimelineUnit dguEnd = new TimeLineTrafficUnit(tid, null, context, false);
        ((TimeLineTrafficUnit) dguEnd).setEnd(true);
        tldBeans.add(dguEnd);
        return tldBeans;
    }

    /**
     * Returns the live list, not a copy. setDaylist replaces it, and later add calls append to
     * whichever list was set.
     */
    public ArrayList<DayEntry> getDaylist() {
        return daylist;
    }

    public void setDaylist(ArrayList<DayEntry> daylist) {
        this.daylist = daylist;
    }

}
