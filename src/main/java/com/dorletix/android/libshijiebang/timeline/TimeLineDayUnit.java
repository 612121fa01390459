/*
 * Represents one day header row in the timeline. The constructor derives two labels from the day's
 * type and number: a short one for the day list, read through getDayNoForList, and a longer dated
 * text for the timeline. It also derives a title from the day's locations. The row view sets the
 * timeline text into its field and then hides that field.
 */
package com.dorletix.android.libshijiebang.timeline;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.libshijiebang.R;
import com.dorletix.android.libshijiebang.pojo.TripDetail;
import com.dorletix.android.libshijiebang.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class TimeLineDayUnit extends AbsTimeLineUnit {
    private String mDayTitleInDayList;
    private String mTitle;
    private TripDetail.DoaData mDoaData;
    // 用于日期列表line显示的
    private String mDayListTitle;
    // timeline显示的
    private String mTimeLineText;
    private int totalDOA=0;

    /**
     * This constructor ignores its argument and leaves every text field null.
     */
    public TimeLineDayUnit(String text) {
    }

    @SuppressLint("SimpleDateFormat")
    public TimeLineDayUnit(int aDoaType, int aDoaNo, String aTitle, String aStartDate, String aRealStartDate, String aEndDate, ArrayList<String> aLocations, TripDetail.DoaData aDoaData, int totalDoa) {
        totalDOA = totalDoa;
        mTimeLineText = "DAY" + mTimeLineText;
        mDoaData = aDoaData;
        // Type 1 or number 0 marks the departure day, labelled with the real start date. This test
        // runs first, so number 0 takes this branch even when the type is 2.
        if (1 == aDoaType || 0 == aDoaNo) {
            mTimeLineText = "启程 " + aRealStartDate;
            mDayListTitle=mTimeLineText;
        } else if (2 == aDoaType || aDoaNo == (totalDoa - 1)) {
            mTimeLineText = "返程 " + aEndDate;
            mDayListTitle=mTimeLineText;
        } else {
            // Other days get "D" plus the number for the list, and for the timeline a date equal
            // to the start date plus (number - 1) days. Number 3 with a start of May 1 gives "第3天
            // 05月03日".
            mDayListTitle="D"+aDoaNo;
            Calendar startDate = TimeUtils.string2Calendar(aStartDate);
            startDate.add(Calendar.DATE, aDoaNo - 1);
            SimpleDateFormat format = new SimpleDateFormat("MM月dd日");
            String date = TimeUtils.calender2String(format, startDate);
            mTimeLineText = String.format("第%d天 %s", aDoaNo, date);
        }
        // 有地点时用地点拼接作为标题
        if (aLocations != null && aLocations.size() > 0) {
            mTitle = aLocations.get(0);
            for (int index = 1; index < aLocations.size(); index++) {
                mTitle += ("-" + aLocations.get(index));
            }
        }else{
        	mTitle=aTitle;
        }
    }

    public String getmDayTitleInDayList() {
        return mDayTitleInDayList;
    }

    public void setmDayTitleInDayList(String mDayTitleInDayList) {
        this.mDayTitleInDayList = mDayTitleInDayList;
    }

    public String getDayNoForList() {
        return mDayListTitle;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setmTitle(String aTitle) {
        this.mTitle = aTitle;
    }

    public TripDetail.DoaData getDoaData() {
        return mDoaData;
    }

    public void setDoaData(TripDetail.DoaData aDoaData) {
        mDoaData = aDoaData;
    }

    @Override
    public View getView(View converView, LayoutInflater infalter) {
        if (converView == null) {
            converView = infalter.inflate(R.layout.cplan_trip_guide_item_day, null);
        }

        TextView tv = (TextView) ViewUtils.findView(converView, R.id.timeline_day);
        if (tv != null) {
            tv.setText(mTimeLineText);
            tv.setVisibility(View.GONE);
        }

        return converView;
    }

    @Override
    public String getTypeSign() {
        // The sign is the simple class name, so every day row reports the same sign.
        return getClass().getSimpleName();
    }

    @Override
    public String toString() {
        return mTimeLineText;
    }
}
