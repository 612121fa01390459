/*
 * Holds the views of one traffic segment row, looked up once when BibleDetailAdapter creates the
 * holder. The rounded white background is set on the container here, so every traffic holder has
 * it before any binding happens.
 */
package com.dorletix.android.dorletix.trip.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.dorletix.R;

class TrafficViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout container;
    public RecyclerView subTypeList;
    public RecyclerView arrivalTimeList;
    public ImageView icon;
    public TextView startText;
    public TextView durationText;

    public TrafficViewHolder(View itemView) {
        super(itemView);
        container = (LinearLayout) ViewUtils.findView(itemView, R.id.llConvertView);
        container.setBackgroundResource(R.drawable.bg_traffic_white_circle_ronner);
        subTypeList = (RecyclerView) ViewUtils.findView(itemView, R.id.rvSubType);
        arrivalTimeList = (RecyclerView) ViewUtils.findView(itemView, R.id.rvArrivalTime);
        icon = (ImageView) ViewUtils.findView(itemView, R.id.ivSubType);
        startText = (TextView) ViewUtils.findView(itemView, R.id.tvTrafficStart);
        durationText = (TextView) ViewUtils.findView(itemView, R.id.tvTrafficDuration);
    }
}
