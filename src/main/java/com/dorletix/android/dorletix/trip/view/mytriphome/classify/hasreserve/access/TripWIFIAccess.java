/*
 * A trip service entry for WiFi. A click opens its stored web URL in the in-app H5 page. The URL
 * is parcelled after the superclass state so the entry can be recreated.
 */
package com.dorletix.android.dorletix.trip.view.mytriphome.classify.hasreserve.access;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.h5.HelperH5Activity;

public class TripWIFIAccess extends AbsBaseTripFuncAccess{

	private String webUrl;

	/**
	 * The factory passes the trip's WiFi string as webUrl and enables the entry only when that
	 * string is non-empty.
	 */
	public TripWIFIAccess(String webUrl, boolean isEnable) {
		this.webUrl = webUrl;
		this.isEnable = isEnable;
	}

	@Override
	public int getIconImgId() {
		return R.drawable.icon_server_wifi;
	}

    @Override
    public int getIconUnSelectImgId() {
        return R.drawable.icon_server_wifi_unselect;
    }

    @Override
	public int getDescriptionStrId() {
		return R.string.flow_feature_wifi;
	}

	@Override
	public void excuteClickAction(Context context) {
		HelperH5Activity.openUrl(context, webUrl);
	}

	@Override
	public boolean isEnable() {
		return isEnable;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(this.webUrl);
	}

	protected TripWIFIAccess(Parcel in) {
		super(in);
		this.webUrl = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<TripWIFIAccess> CREATOR = new Parcelable.Creator<TripWIFIAccess>() {
		@Override
		public TripWIFIAccess createFromParcel(Parcel source) {
			return new TripWIFIAccess(source);
		}

		@Override
		public TripWIFIAccess[] newArray(int size) {
			return new TripWIFIAccess[size];
		}
	};
}
