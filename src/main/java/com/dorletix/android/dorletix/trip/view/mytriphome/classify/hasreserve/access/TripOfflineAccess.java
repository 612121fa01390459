/*
 * Function entry for the offline tile: a click opens the offline manager screen and hands it the
 * timeline intent model given to the constructor, unchanged. The label and both icons are fixed
 * resources. The model is parcelled as a nested Parcelable after the base fields and rebuilt with
 * its own class loader when read.
 */
package com.dorletix.android.dorletix.trip.view.mytriphome.classify.hasreserve.access;

import android.content.Context;
import android.os.Parcel;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.controller.intentmodel.TimeLineIntentModel;
import com.dorletix.android.dorletix.trip.offline.OfflineManagerActivity;

/**
 * 离线,传递时间线的model
 */
public class TripOfflineAccess extends AbsBaseTripFuncAccess {
    /**
     * Public, so callers can swap the model that the next click passes on.
     */
    public TimeLineIntentModel model;

    /**
     * Leaves model null and isEnable false until a caller sets them, and a click then passes null
     * to the offline screen.
     */
    public TripOfflineAccess() {
    }

    /**
     * @param model    从时间线获得的model,直接传递给下一个界面
     */
    public TripOfflineAccess(TimeLineIntentModel model, boolean isEnable) {
        this.model = model;
        this.isEnable = isEnable;
    }

    @Override
    public void excuteClickAction(Context context) {
        OfflineManagerActivity.start(context, model);
    }

    @Override
    public boolean isEnable() {
        return this.isEnable;
    }

    @Override
    public int getDescriptionStrId() {
        return R.string.flow_feature_offline;
    }

    @Override
    public int getIconImgId() {
        return R.drawable.icon_server_offline;
    }

    @Override
    public int getIconUnSelectImgId() {
        return R.drawable.icon_server_offline_unselect;
    }

    public static final Creator<TripOfflineAccess> CREATOR = new Creator<TripOfflineAccess>() {
        public TripOfflineAccess createFromParcel(Parcel source) {
            return new TripOfflineAccess(source);
        }

        public TripOfflineAccess[] newArray(int size) {
            return new TripOfflineAccess[size];
        }
    };

    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeParcelable records the model's class name before its data, so a null model is also
        // written and reads back as null.
        dest.writeParcelable(this.model, flags);
    }

    protected TripOfflineAccess(Parcel in) {
        super(in);
        // The model's own class loader is passed so that the Parcelable class named in the data
        // can be found when it is read.
        this.model = in.readParcelable(TimeLineIntentModel.class.getClassLoader());
    }
}
