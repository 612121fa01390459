/*
 * Function entry for the increment tile that holds one URL and loads it in the in-app web screen
 * when clicked. The label and both icons are fixed resources, and the enabled flag comes from the
 * constructor. In a parcel the URL follows the base fields, and the protected constructor reads it
 * back in that position.
 */
package com.dorletix.android.dorletix.trip.view.mytriphome.classify.hasreserve.access;

import android.content.Context;
import android.os.Parcel;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.h5.HelperH5Activity;

/**
 * 包含一个url,点击后会加载这个url
 */
public class TripIncrementAccess extends AbsBaseTripFuncAccess {
    private String webUrl;

    public TripIncrementAccess(String webUrl, boolean isEnable) {
        this.webUrl = webUrl;
        // Setting the inherited field keeps isEnable() and the parcelled base byte in agreement.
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
        return R.string.flow_feature_increment;
    }

    @Override
    public int getIconImgId() {
        return R.drawable.icon_server_increment;
    }

    @Override
    public int getIconUnSelectImgId() {
        return R.drawable.icon_server_increment_unselect;
    }

    public static final Creator<TripIncrementAccess> CREATOR = new Creator<TripIncrementAccess>() {
        public TripIncrementAccess createFromParcel(Parcel source) {
            return new TripIncrementAccess(source);
        }

        public TripIncrementAccess[] newArray(int size) {
            return new TripIncrementAccess[size];
        }
    };

    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.webUrl);
    }

    /**
     * The parent constructor reads the base fields before this one reads webUrl, matching the
     * order used in writeToParcel.
     */
    protected TripIncrementAccess(Parcel in) {
        super(in);
        this.webUrl = in.readString();
    }
}
