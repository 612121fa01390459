package com.dorletix.android.dorletix.msgcenter.chat.handler;

import android.content.Context;
import android.content.Intent;

import com.dorletix.android.dorletix.trip.controller.intentmodel.TimeLineIntentModel;
import com.dorletix.android.dorletix.trip.offline.OfflineManagerActivity;
import com.dorletix.android.dorletix.msgcenter.chat.BaseHandler;
import com.dorletix.android.dorletix.msgcenter.chat.DeepLink;

/**
 * `offline?tripId=`: the offline package of that trip.
 */
public class OfflineHandler extends BaseHandler {
    public OfflineHandler(Context context, DeepLink link) {
        super(context, link);
    }

    @Override
    public Intent buildIntent() {
        TimeLineIntentModel model = new TimeLineIntentModel();
        model.tripId = params.get("tripId");
        intent.setClass(context, OfflineManagerActivity.class);
        intent.putExtra("timeline", model);
        // 1: sync from the server first (the push path), see OfflineManagerActivity.onCreate
        intent.putExtra("fromtype", 1);
        active = true;
        return intent;
    }
}
