package com.dorletix.android.dorletix.msgcenter.chat.handler;

import android.content.Context;
import android.content.Intent;

import com.dorletix.android.dorletix.ui.mine.secondarypage.MinePrivateTripActivity;
import com.dorletix.android.dorletix.msgcenter.chat.BaseHandler;
import com.dorletix.android.dorletix.msgcenter.chat.DeepLink;

/**
 * `privateTrip`: my private trips.
 */
public class PrivateTripHandler extends BaseHandler {
    public PrivateTripHandler(Context context, DeepLink link) {
        super(context, link);
    }

    @Override
    public Intent buildIntent() {
        intent.setClass(context, MinePrivateTripActivity.class);
        active = true;
        return intent;
    }
}
