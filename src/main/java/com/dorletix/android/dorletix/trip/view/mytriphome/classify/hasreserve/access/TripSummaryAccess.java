/*
 * Function entry for the summary tile that opens its constructor URL in the in-app web screen on
 * click. It shows fixed summary label resources and the back-style icon drawables. The URL is
 * parcelled after the base fields, and the protected constructor reads it back after super(in) has
 * consumed them.
 */
package com.dorletix.android.dorletix.trip.view.mytriphome.classify.hasreserve.access;

import android.content.Context;
import android.os.Parcel;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.h5.HelperH5Activity;

/**
 * 点击后打开传入的url
 */
public class TripSummaryAccess extends AbsBaseTripFuncAccess {
    private String webUrl;

    public TripSummaryAccess(String webUrl, boolean isEnable) {
        this.webUrl = webUrl;
        // The flag goes into the inherited field, so isEnable() and the parcelled base byte report
        // the same state.
        this.isEnable = isEnable;
    }

    @Override
    public void excuteClickAction(Context context) {
        HelperH5Activity.openUrl(context, webUrl);
    }

    @Override
    public boolean isEnable() {
        return this.isEnable;
    }

    @Override
    public int getDescriptionStrId() {
        return R.string.flow_feature_summary;
    }

    @Override
    public int getIconImgId() {
        return R.drawable.icon_server_back;
    }

    @Override
    public int getIconUnSelectImgId() {
        return R.drawable.icon_server_back_unselect;
    }

    public static final Creator<TripSummaryAccess> CREATOR = new Creator<TripSummaryAccess>() {
        public TripSummaryAccess createFromParcel(Parcel source) {
            return new TripSummaryAccess(source);
        }

        public TripSummaryAccess[] newArray(int size) {
            return new TripSummaryAccess[size];
        }
    };

    /**
     * Write order must stay base fields then webUrl, the same order the Parcel constructor reads.
     */
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.webUrl);
    }

    protected TripSummaryAccess(Parcel in) {
        super(in);
        this.webUrl = in.readString();
    }

}
