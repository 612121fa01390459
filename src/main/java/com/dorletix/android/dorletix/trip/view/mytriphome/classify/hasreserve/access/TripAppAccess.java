/*
 * Function entry whose click opens its stored URL in the in-app web screen, showing fixed app
 * label and icon resources. The URL and enabled flag come from the constructor. The URL is the
 * only field added to the base parcel data: writeToParcel puts it after the base fields, and the
 * protected Parcel constructor reads it back in that same order.
 */
package com.dorletix.android.dorletix.trip.view.mytriphome.classify.hasreserve.access;

import android.content.Context;
import android.os.Parcel;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.h5.HelperH5Activity;

/**
 * app下载
 */
public class TripAppAccess extends AbsBaseTripFuncAccess {
    private String webUrl;

    public TripAppAccess(String webUrl, boolean isEnable) {
        this.webUrl = webUrl;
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
        return R.string.flow_feature_app;
    }

    @Override
    public int getIconImgId() {
        return R.drawable.icon_server_app;
    }

    public int getIconUnSelectImgId() {
        return R.drawable.icon_server_app_unselect;
    }

    /**
     * Android finds this factory by the name CREATOR when it rebuilds instances from a parcel, so
     * the field must stay public, static and named this way.
     */
    public static final Creator<TripAppAccess> CREATOR = new Creator<TripAppAccess>() {
        public TripAppAccess createFromParcel(Parcel source) {
            return new TripAppAccess(source);
        }

        public TripAppAccess[] newArray(int size) {
            return new TripAppAccess[size];
        }
    };

    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.webUrl);
    }

    protected TripAppAccess(Parcel in) {
        super(in);
        this.webUrl = in.readString();
    }

}
