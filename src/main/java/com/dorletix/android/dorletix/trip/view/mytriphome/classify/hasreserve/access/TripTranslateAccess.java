/*
 * Function entry for the translate tile, which on click starts the translation screen through an
 * explicit intent on the given context. It reports itself enabled in every case, whatever the
 * inherited flag holds. Its constructor takes only a URL, which is parcelled after the base
 * fields. The flag field stays at its default false and is written to the parcel as 0.
 */
package com.dorletix.android.dorletix.trip.view.mytriphome.classify.hasreserve.access;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.translate.translation.TranlateActivity;

/**
 * 同传
 */
public class TripTranslateAccess extends AbsBaseTripFuncAccess {
    private String webUrl;

    /**
     * Sets no enabled flag, so the inherited field keeps the default false while isEnable() still
     * answers true.
     */
    public TripTranslateAccess(String webUrl) {
        this.webUrl = webUrl;
    }

    @Override
    public void excuteClickAction(Context context) {
        context.startActivity(new Intent(context, TranlateActivity.class));
    }

    @Override
    public boolean isEnable() {
        // This is a constant, so a parcelled isEnable byte never changes what this method returns.
        return true;
    }

    @Override
    public int getDescriptionStrId() {
        return R.string.flow_feature_translate;
    }

    @Override
    public int getIconImgId() {
        return R.drawable.icon_server_translate;
    }

    @Override
    public int getIconUnSelectImgId() {
        return R.drawable.icon_server_translate_unselect;
    }

    public static final Creator<TripTranslateAccess> CREATOR = new Creator<TripTranslateAccess>() {
        public TripTranslateAccess createFromParcel(Parcel source) {
            return new TripTranslateAccess(source);
        }

        public TripTranslateAccess[] newArray(int size) {
            return new TripTranslateAccess[size];
        }
    };

    /**
     * webUrl is written after the base fields and read back in the same order by the Parcel
     * constructor.
     */
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.webUrl);
    }

    protected TripTranslateAccess(Parcel in) {
        super(in);
        this.webUrl = in.readString();
    }

}
