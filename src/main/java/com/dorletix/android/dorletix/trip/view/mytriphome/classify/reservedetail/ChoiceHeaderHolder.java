package com.dorletix.android.dorletix.trip.view.mytriphome.classify.reservedetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorletix.android.dorletix.R;

/**
 * The last header of the reserve detail list: the title line above the article rows (the
 * "choices" the list adapter shows). It binds no data.
 */
public class ChoiceHeaderHolder {

    public ChoiceHeaderHolder(Context context, PullToRefreshListView ptlv) {
        View headerView = LayoutInflater.from(context).inflate(R.layout.trip_header_reserve_choice, null);
        ptlv.getRefreshableView().addHeaderView(headerView);
    }
}
