/*
 * Shows a prepared list of SaleScheduleItem day cells in a seven-column grid. Each item already
 * carries its day number and its month, work and today flags, and getView only maps those to
 * colours, labels and a fixed cell size.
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
import com.dorletix.android.libshijiebang.pojo.SaleScheduleItem;
import com.dorletix.android.dorletix.R;

import java.util.List;

/**
 * 销售个人排期表 adapter
 */
public class SaleScheduleItemAdapter extends BaseAdapter {
    private Context context;
    private List<SaleScheduleItem> items;
    private int cellWidth;

    public SaleScheduleItemAdapter(Context context, List<SaleScheduleItem> items) {
        this.context = context;
        this.items = items;
        // The width is computed once here from the screen width and is used for every cell.
        cellWidth = computeCellWidth();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a fresh cell, so anything left unset, such as the background of a
        // non-work day, keeps the layout's default.
        convertView = LayoutInflater.from(context).inflate(R.layout.item_sale_schedule, null);
        TextView workNote = (TextView) convertView.findViewById(R.id.tv_work_note);
        TextView workDayContent = (TextView) convertView.findViewById(R.id.tv_work_day_content);
        RelativeLayout rlCellLayout = (RelativeLayout) convertView.findViewById(R.id.rl_center_table_item);

        SaleScheduleItem item = items.get(position);
        if (item.isCurrentMonth()) {
            workDayContent.setTextColor(Color.BLACK);
        } else {
            workDayContent.setTextColor(Color.rgb(153, 153, 153));
        }

        workDayContent.setText(item.getDay()+"");

        if (item.getWork() == 1) {
            workNote.setVisibility(View.VISIBLE);
            rlCellLayout.setBackgroundColor(Color.rgb(255, 236, 234));
        } else {
            workNote.setVisibility(View.GONE);
        }

        // Applied after the work-day styling, so today's colours and label win even on a work day.
        if (item.isToday()) {
            rlCellLayout.setBackgroundColor(Color.rgb(255, 187, 0));
            workDayContent.setTextColor(Color.WHITE);
            workDayContent.setText("今天");
        }

        // Cells are cellWidth wide and 10 less in height; for example, 147 by 137.
        convertView.setLayoutParams(new AbsListView.LayoutParams(cellWidth, cellWidth - 10));
        return convertView;
    }

    /**
     * Computes (screen width - 50) / 7 with integer division; for example, 1080 gives 147.
     */
    private int computeCellWidth() {
        int screenWidth = DensityUtils.getScreenWidth(context);
        int marginWidth = 50;
        return (screenWidth - marginWidth) / 7;
    }
}
