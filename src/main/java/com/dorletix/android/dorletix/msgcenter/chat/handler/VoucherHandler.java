package com.dorletix.android.dorletix.msgcenter.chat.handler;

import android.content.Context;
import android.content.Intent;

import com.dorletix.android.dorletix.trip.view.tripdetail.TripVoucherListActivity;
import com.dorletix.android.dorletix.msgcenter.chat.BaseHandler;
import com.dorletix.android.dorletix.msgcenter.chat.DeepLink;

/**
 * `voucher?tripId=`: the vouchers of that trip.
 */
public class VoucherHandler extends BaseHandler {
    public VoucherHandler(Context context, DeepLink link) {
        super(context, link);
    }

    @Override
    public Intent buildIntent() {
        intent.setClass(context, TripVoucherListActivity.class);
        // the key TripVoucherListActivity.start writes
        intent.putExtra("TripVoucherListActivity tid", params.get("tripId"));
        active = true;
        return intent;
    }
}
