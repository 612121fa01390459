/*
 * Function entry for the product bill tile, which picks one of two destinations on click. If it
 * holds a real trip id, it opens the voucher list for that trip; otherwise it opens targetUrl in
 * the in-app web screen. The label and both icons are fixed resources. Both strings are parcelled
 * after the base fields, tripId first, and read back in that order.
 */
package com.dorletix.android.dorletix.trip.view.mytriphome.classify.hasreserve.access;

import android.content.Context;
import android.os.Parcel;
import android.text.TextUtils;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.view.tripdetail.TripVoucherListActivity;
import com.dorletix.android.dorletix.ui.h5.HelperH5Activity;

/**
 * 产品账单
 */
public class TripProductAccess extends AbsBaseTripFuncAccess {
    public String targetUrl;
    public String tripId;

    /**
     * Leaves both strings null and the flag false, so a click with no later setup goes down the
     * URL branch with a null URL.
     */
    public TripProductAccess() {
    }

    public TripProductAccess(String tripId, String targetUrl, boolean isEnable) {
        this.tripId = tripId;
        this.targetUrl = targetUrl;
        this.isEnable = isEnable;
    }

    @Override
    public void excuteClickAction(Context context) {
        // An empty, null or "0" trip id counts as no trip. For example, "128" opens the voucher
        // list for trip 128, while "0" or null falls through to targetUrl.
        if (!(TextUtils.isEmpty(tripId) || "0".equals(tripId))) {
            TripVoucherListActivity.start(context, tripId);
        } else {
            HelperH5Activity.openUrl(context, targetUrl);
        }
    }

    @Override
    public boolean isEnable() {
        return this.isEnable;
    }

    @Override
    public int getDescriptionStrId() {
        return R.string.flow_feature_products;
    }

    @Override
    public int getIconImgId() {
        return R.drawable.icon_server_bill;
    }

    @Override
    public int getIconUnSelectImgId() {
        return R.drawable.icon_server_bill_unselect;
    }

    public static final Creator<TripProductAccess> CREATOR = new Creator<TripProductAccess>() {
        public TripProductAccess createFromParcel(Parcel source) {
            return new TripProductAccess(source);
        }

        public TripProductAccess[] newArray(int size) {
            return new TripProductAccess[size];
        }
    };

    /**
     * The order tripId then targetUrl must match the Parcel constructor; swapping either side
     * would swap the two values.
     */
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.tripId);
        dest.writeString(this.targetUrl);
    }

    protected TripProductAccess(Parcel in) {
        super(in);
        this.tripId = in.readString();
        this.targetUrl = in.readString();
    }
}
