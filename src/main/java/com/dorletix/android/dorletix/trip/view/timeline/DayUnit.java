/*
 * Works out a date, label, highlight flag and route text for one day of a trip when constructed,
 * based on the trip state and the day's index. The branches are tested in order: a
 * not-yet-departed state with index -1, then state 4, then departure, then return, and otherwise
 * an in-trip day counted from the start date. updateHighlight can only clear the flag set by the
 * branch. getView inflates a layout and hides its day text, so the computed values are read
 * through the public fields and getRouteText.
 */
package com.dorletix.android.dorletix.trip.view.timeline;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dorletix.android.common.utils.TimeUtils;
import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.controller.typeicon.TripUtils;
import com.dorletix.googlemap.model.TripDetail;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DayUnit extends TypedItemView {

    /**
     * True only for an in-trip day whose date is not after today and that passes every check in
     * updateHighlight.
     */
    public boolean highlighted;

    public String label;
    public String dateText;
    public String subtitle;
    public Calendar date;

    private int dayIndex;
    private int totalDays = 0;
    private String hasScenic;
    private String tripId;
    private boolean hideHighlight;
    //当天途经的城市，没有城市时为当天标题
    private String routeText;

    @SuppressLint("SimpleDateFormat")
    public DayUnit(String tripId,boolean hideHighlight, int tripState, String startDate, String depDate, String endDate, TripDetail.DoaData doaData, int totalDays) {
        this.tripId = tripId;
        this.hideHighlight = hideHighlight;
        this.totalDays = totalDays;
        hasScenic = doaData.hasScenic;
        dayIndex = doaData.mDoaNo;

        // Every branch assigns date; TimeUtils parses the date strings it is given.
        date = null;

        //出发（未出发）
        if ((1 == tripState) && dayIndex == -1) {
            //未出发的行程日期为出发日期
            date = TimeUtils.parseCalendar(depDate);

            // This branch leaves dateText empty and the label blank even though a date is set.
            label = "";
            dateText = "";
            highlighted = false;
            //抵达
        } else if (4 == tripState) {
            // State 4 is tested before the day-0 and last-day checks, so it overrides them for
            // every day index.
            date = TimeUtils.parseCalendar(endDate);

            String depDateText = TimeUtils.formatCalendar(new SimpleDateFormat("yyyy-MM-dd"), date);
            label = "抵达";
            dateText = depDateText;
            highlighted = false;

            //未出发
        } else if (tripState == 1 || dayIndex == 0) {
            //未出发的行程日期为出发日期
            date = TimeUtils.parseCalendar(depDate);

            String depDateText = TimeUtils.formatCalendar(new SimpleDateFormat("yyyy-MM-dd"), date);
            label = "出发";
            dateText = depDateText;
            highlighted = false;
            //返程
        } else if (tripState == 2 || dayIndex == (totalDays - 1)) {
            // Reached by state 2 or by the last day; for example, totalDays 5 makes index 4 the
            // return day.
            date = TimeUtils.parseCalendar(endDate);

            String depDateText = TimeUtils.formatCalendar(new SimpleDateFormat("yyyy-MM-dd"), date);
            label = "返程";
            dateText = depDateText;
            highlighted = false;
            //行程中
        } else {
            // Index 1 falls on startDate itself; for example, index 3 adds 2 days to the start
            // date.
            Calendar beginDate = TimeUtils.parseCalendar(startDate);
            beginDate.add(Calendar.DAY_OF_MONTH, dayIndex - 1);

            date = beginDate;

            String depDateText = TimeUtils.formatCalendar(new SimpleDateFormat("yyyy-MM-dd"), beginDate);
            Calendar today = TimeUtils.now();

            // Zero-pads to two digits, so index 3 gives "DAY03" and index 12 gives "DAY12".
            label = String.format("DAY%02d", dayIndex);
            dateText = depDateText;
            // A day dated today or earlier is highlighted; a future day is not.
            highlighted = !TimeUtils.isAfter(beginDate, today);
        }
        // Runs after the branch so its checks can clear the highlight but never set it.
        updateHighlight();

        StringBuilder routeBuilder = new StringBuilder();
        // Locations are joined with " - "; for example, ["A", "B"] gives "A - B". A null or empty
        // list falls back to the day title.
        if(doaData.locations != null && doaData.locations.size()>0){
            routeBuilder.append(doaData.locations.get(0));
            for(int i = 1;i < doaData.locations.size();i++){
                routeBuilder.append(" - ");
                routeBuilder.append(doaData.locations.get(i));
            }
            routeText = routeBuilder.toString();
        }else
            routeText = doaData.title;
    }

    @Override
    public String getTypeSign() {
        return getClass().getSimpleName();
    }

    private void updateHighlight() {
        //国内行程时间轴上有日期的地方，总是不高亮显示
        if (TripUtils.isDomesticTrip(tripId) || hideHighlight)
            highlighted = false;

        //成团阶段
        if (TripUtils.isFellowMode(tripId)) {
            highlighted = false;
        }

        //没有景点描述的时候，不高亮
        if (dayIndex < 1 || dayIndex > totalDays - 2 || !"1".equals(hasScenic)) {
            // With totalDays 5, only indexes 1 to 3 can stay highlighted, and only when hasScenic
            // is exactly "1".
            highlighted = false;
        }

    }

    @Override
    public View getView(View convertView, LayoutInflater inflater, int position) {
        // Nothing from this unit is written into the row; the day text is hidden on every call,
        // including for reused views.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.cplan_trip_guide_item_day, null);
        }

        TextView txtDay = (TextView) ViewUtils.findView(convertView, R.id.timeline_day);
        //将天数、城市名称信息隐藏起来
        txtDay.setVisibility(View.GONE);

        return convertView;
    }

    public String getRouteText() {
        return routeText;
    }
}
