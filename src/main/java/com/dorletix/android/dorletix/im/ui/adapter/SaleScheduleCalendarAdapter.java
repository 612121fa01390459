/*
 * Lays out one month of a sales schedule as a seven-column grid of square day cells, with days of
 * the neighbouring months filling whole Sunday-started weeks. The constructor pads the schedule
 * list so that its indices match grid cells and records the indices of today and of the last
 * schedule entry. It then fills dayNumbers with the day of month for every cell, and getView
 * styles each cell from the schedule flag and those indices.
 */
package com.dorletix.android.dorletix.im.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorletix.android.common.utils.DensityUtils;
import com.dorletix.android.common.utils.TimeUtils;
import com.dorletix.android.dorletix.R;
import com.dorletix.im.pojo.SaleScheduleModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 销售排期表 Adapter
 */
public class SaleScheduleCalendarAdapter extends BaseAdapter {
    private int scheduleSize = 0;

    private Context context;
    private int todayIndex;
    private int monthEndIndex;
    private List<Integer> schedule;
    private List<Integer> dayNumbers;
    private Calendar current;
    private Calendar startDate;
    private Calendar endDate;
    private int cellSize;
    private Calendar firstDay;

    public SaleScheduleCalendarAdapter(Context context, SaleScheduleModel model) {

        this.context = context;
        // schedule is the model's own list, not a copy, so the entries added below also change
        // model.saleSchedule.
        schedule = model.saleSchedule;
        for (int i = 0; i < 10; i++) {
            schedule.add(1);
        }
        scheduleSize = schedule.size();
        current = TimeUtils.parseCalendar(model.currentDate);
        cellSize = computeCellWidth();
        endDate = TimeUtils.dateOnly(current);
        firstDay = Calendar.getInstance();
        firstDay.set(current.get(Calendar.YEAR), current.get(Calendar.MONTH), 1);
        // This holds the day of month of current, not the month length. Cells are prepended for
        // the days before it, as the schedule starts with current's own day.
        int numberOfDaysInMonth = current.get(Calendar.DATE);
        int firstWeek = firstDay.get(Calendar.DAY_OF_WEEK);
        // leading empty cells before the first day of the month
        int paddingStart = 0;
        // DAY_OF_WEEK runs from 1 for Sunday, so a month starting on a Wednesday (4) gets 3
        // leading zero cells that fill the week from Sunday.
        for (paddingStart = 0; paddingStart < firstWeek - 1; paddingStart++) {
            schedule.add(0, 0);
        }
        for (int i = 1; i < numberOfDaysInMonth; i++) {
            schedule.add(0, 0);
        }
        // Taken before the trailing padding is appended, so it is the index of the last schedule
        // entry, not of the grid's last cell.
        monthEndIndex = schedule.size() - 1;
        // Example: current on the 15th with paddingStart 3 gives 15 + 3 - 1 = 17, since cells 0 to
        // 2 are padding and cells 3 to 16 are days 1 to 14.
        todayIndex = numberOfDaysInMonth + paddingStart - 1;
        // last day of the current month
        Calendar lastDayOfMonth = TimeUtils.dateOnly(current);
        lastDayOfMonth.set(Calendar.DATE, 1);
        lastDayOfMonth.add(Calendar.MONTH, 1);
        lastDayOfMonth.add(Calendar.DATE, -1);
        endDate = lastDayOfMonth;
        int lastWeek = endDate.get(Calendar.DAY_OF_WEEK);
        // trailing empty cells after the last day of the month
        int paddingEnd = 0;
        // A month ending on a Friday (6) gets 7 - 6 = 1 trailing cell; one ending on a Saturday
        // gets none.
        for (paddingEnd = 0; paddingEnd < 7 - lastWeek; paddingEnd++) {
            schedule.add(0);
        }

        startDate = TimeUtils.dateOnly(firstDay);
        // startDate is the Sunday that opens the grid, paddingStart days before the 1st.
        startDate.add(Calendar.DAY_OF_YEAR, -paddingStart);
        dayNumbers = new ArrayList<>();
        int startDayOfYear = startDate.get(Calendar.DAY_OF_YEAR);
        // Example: a grid starting on 29 December of a 365-day year gives 363 - 365 = -2, so with
        // January ending on day 31 and one trailing cell, totalDay is 31 + 1 + 2 + 1 = 35.
        if (startDate.get(Calendar.YEAR) < endDate.get(Calendar.YEAR)) {
            // the grid starts in the previous year
            startDayOfYear -= startDate.getActualMaximum(Calendar.DAY_OF_YEAR);
        }
        int totalDay = endDate.get(Calendar.DAY_OF_YEAR) + paddingEnd - startDayOfYear + 1;

        // dayNumbers holds the day of month for each grid cell and sets getCount; getView reads
        // schedule at the same index, so schedule needs at least as many entries.
        for (int day = 0; day < totalDay; day++) {
            Calendar dayCalendar = TimeUtils.dateOnly(startDate);
            dayCalendar.add(Calendar.DAY_OF_YEAR, day);
            dayNumbers.add(dayCalendar.get(Calendar.DATE));
        }

    }

    @Override
    public int getCount() {
        return dayNumbers.size();
    }

    @Override
    public Object getItem(int position) {
        return dayNumbers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh cell is inflated on every call and convertView is not reused, so each branch
        // starts from the layout's defaults.
        convertView = LayoutInflater.from(context).inflate(R.layout.item_sale_schedule, null);

        TextView workNote = (TextView) convertView.findViewById(R.id.tv_work_note);
        TextView workDayContent = (TextView) convertView.findViewById(R.id.tv_work_day_content);
        RelativeLayout rlCellLayout = (RelativeLayout) convertView.findViewById(R.id.rl_center_table_item);

        if (schedule.get(position) == 1) {
            rlCellLayout.setBackgroundColor(Color.rgb(255, 236, 234));
            workNote.setVisibility(View.VISIBLE);
            workDayContent.setTextColor(Color.BLACK);
            workDayContent.setText(String.valueOf(dayNumbers.get(position)));
        } else {
            // Non-work days from today up to the last schedule entry get black text; earlier days
            // and the trailing padding get grey.
            if (position >= todayIndex && position <= monthEndIndex) {
                workDayContent.setTextColor(Color.BLACK);
            } else {
                workDayContent.setTextColor(Color.rgb(153, 153, 153));
            }
            rlCellLayout.setBackgroundColor(Color.WHITE);
            workNote.setVisibility(View.GONE);
            workDayContent.setText(String.valueOf(dayNumbers.get(position)));
        }
        // Checked last, so today's orange background, white text and label override the styling
        // chosen above.
        if (position == todayIndex) {
            rlCellLayout.setBackgroundColor(Color.rgb(255, 187, 0));
            workDayContent.setTextColor(Color.WHITE);
            workDayContent.setText("今天");
        }
        convertView.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));
        return convertView;
    }

    /**
     * One seventh of the screen width less a margin of 50, rounded down; for example, 1080 gives
     * 1030 / 7 = 147.
     */
    private int computeCellWidth() {
        int screenWidth = DensityUtils.getScreenWidth(context);
        int marginWidth = 50;
        return (screenWidth - marginWidth) / 7;
    }
}
