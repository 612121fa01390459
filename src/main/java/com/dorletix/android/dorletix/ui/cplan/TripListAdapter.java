/*
 * Lists the trip days as a selectable list with a badge on each row. The first row is marked as
 * the departure (启程), the last as the return (返程), and every row between as D followed by its
 * index. One selected row is highlighted. A tap reports the position to the listener, then moves
 * the highlight and redraws the list.
 */
package com.dorletix.android.dorletix.ui.cplan;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.dorletix.R;

import java.util.ArrayList;

public class TripListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflate;
    private ArrayList<String> titles;
    private OnPosClickListener mPosListener;


    /**
     * Only stores the index; the highlight changes the next time rows are bound.
     */
    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }

    /**
     * -1 means no row is highlighted. A tap sets it to that row's position.
     */
    private int selectItem = -1;

    private LayoutInflater inflater;

    public TripListAdapter(Context context, ArrayList<String> title,
                           OnPosClickListener clickListener) {
        this.context = context;
        this.titles = title;
        this.inflate = LayoutInflater.from(context);
        mPosListener = clickListener;
    }

    @Override
    public int getCount() {
        // The titles list passed to the constructor must not be null; its size decides the number
        // of rows and which row gets the return badge.
        return titles.size();
    }

    @Override
    public Object getItem(int position) {
        return titles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        public View view;
        public TextView tvTitle;
        public TextView tvDay;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflate.inflate(
                    R.layout.quick_action_time_line, null);
            holder = new ViewHolder();
            holder.view = convertView;
            holder.tvTitle = (TextView) ViewUtils.findView(
                    convertView, R.id.tvItem);
            holder.tvDay = (TextView) ViewUtils.findView(
                    convertView, R.id.tvItemDay);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvTitle.setText(titles.get(position));
        // For four titles the badges read 启程, D1, D2, 返程. With a single title, row 0 is both first
        // and last, and this branch wins, so it shows 启程.
        if (position == 0) {
            holder.tvDay.setText("启程");
            holder.tvDay.setBackgroundResource(R.drawable.bg_corner_rect_solid_lightblue);
        } else if (position == getCount() - 1) {
            holder.tvDay.setText("返程");
            holder.tvDay.setBackgroundResource(R.drawable.bg_corner_rect_solid_lightblue);
        } else {
            // 计算第几天
            holder.tvDay.setText("D" + (position));
            holder.tvDay.setBackgroundResource(R.drawable.bg_corner_rect_solid_orange);
        }
        // Both branches set a background, so a reused row never keeps the highlight from the
        // position it showed before.
        if (position == selectItem) {
            convertView.setBackgroundResource(R.color.light_blue_pop);
        } else {
            convertView.setBackgroundColor(Color.TRANSPARENT);
        }
        // A fresh listener is attached on every bind, so it captures the row's current position
        // rather than the one it had when first inflated.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPosListener != null) {
                    // The listener runs before the selection moves, so during the callback the old
                    // row is still highlighted.
                    mPosListener.onPosClick(position);
                }
                selectItem = position;
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    public interface OnPosClickListener {
        void onPosClick(int pos);
    }
}
