/*
 * Function entry whose click opens the country list screen for one trip. The trip id passed to the
 * constructor is wrapped in an intent model as its tid. The label and both icons are fixed
 * resources, and the trip id is parcelled as a string after the base fields.
 */
package com.dorletix.android.dorletix.trip.view.mytriphome.classify.hasreserve.access;

import android.content.Context;
import android.os.Parcel;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.controller.intentmodel.BibleCountriesIntentModel;
import com.dorletix.android.dorletix.trip.view.tripdetail.bible.BibleCountriesActivity;

/**
 * 攻略
 */
public class TripBibleAccess extends AbsBaseTripFuncAccess {
    /**
     * Public and not final, so any holder can change it, and the next click opens the trip it then
     * holds.
     */
    public String tripId;

    public TripBibleAccess(String tripId, boolean isEnable) {
        this.tripId = tripId;
        this.isEnable = isEnable;
    }

    @Override
    public void excuteClickAction(Context context) {
        // A new model is built on every click, so it always carries the current tripId rather than
        // a value captured at construction.
        BibleCountriesIntentModel intentModel = new BibleCountriesIntentModel();
        intentModel.tid = tripId;
        BibleCountriesActivity.start(context, intentModel);

    }

    @Override
    public boolean isEnable() {
        return this.isEnable;
    }

    @Override
    public int getDescriptionStrId() {
        return R.string.flow_feature_bible;
    }

    @Override
    public int getIconImgId() {
        return R.drawable.icon_server_bible;
    }

    @Override
    public int getIconUnSelectImgId() {
        return R.drawable.icon_server_bible_unselect;
    }

    public static final Creator<TripBibleAccess> CREATOR = new Creator<TripBibleAccess>() {
        public TripBibleAccess createFromParcel(Parcel source) {
            return new TripBibleAccess(source);
        }

        public TripBibleAccess[] newArray(int size) {
            return new TripBibleAccess[size];
        }
    };

    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.tripId);
    }

    protected TripBibleAccess(Parcel in) {
        super(in);
        this.tripId = in.readString();
    }
}
