package com.dorletix.android.dorletix.msgcenter.chat.handler;

import android.content.Context;
import android.content.Intent;

import com.dorletix.android.dorletix.ui.mine.secondarypage.MyDesiredTripActivity;
import com.dorletix.android.dorletix.msgcenter.chat.BaseHandler;
import com.dorletix.android.dorletix.msgcenter.chat.DeepLink;

/**
 * `tripwish`: my desired trip, opened from a link.
 */
public class TripWishHandler extends BaseHandler {
    public TripWishHandler(Context context, DeepLink link) {
        super(context, link);
    }

    @Override
    public Intent buildIntent() {
        intent.setClass(context, MyDesiredTripActivity.class);
        intent.putExtra(MyDesiredTripActivity.EXTRA_FROM_SCHEMA, true);
        active = true;
        return intent;
    }
}
