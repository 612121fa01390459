package com.dorletix.android.dorletix.msgcenter.chat.handler;

import android.content.Context;
import android.content.Intent;

import com.dorletix.android.dorletix.trip.controller.intentmodel.TimeLineIntentModel;
import com.dorletix.android.dorletix.trip.view.timeline.TimelineActivity;
import com.dorletix.android.dorletix.msgcenter.chat.BaseHandler;
import com.dorletix.android.dorletix.msgcenter.chat.DeepLink;

/**
 * `tripdetail?tripId=`: the trip (its timeline screen).
 */
public class TripDetailHandler extends BaseHandler {
    public TripDetailHandler(Context context, DeepLink link) {
        super(context, link);
    }

    @Override
    public Intent buildIntent() {
        TimeLineIntentModel model = new TimeLineIntentModel();
        model.tripId = params.get("tripId");
        intent.setClass(context, TimelineActivity.class);
        intent.putExtra("timeline", model);
        active = true;
        return intent;
    }
}
