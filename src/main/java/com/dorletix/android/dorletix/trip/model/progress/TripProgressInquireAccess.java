/*
 * Web-page trip-progress entry shown with the route string and icon; everything else is inherited
 * from AbsTripProgressH5Access.
 */
package com.dorletix.android.dorletix.trip.model.progress;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorletix.android.dorletix.R;

public class TripProgressInquireAccess extends AbsTripProgressH5Access {

	@Override
	public int getDescriptionStrId() {
		return R.string.flow_detail_feature_route;
	}

	@Override
	public int getIconImgId() {
		return R.drawable.flow_item_route;
	}
	
	/**
	 * This is the only public constructor here, so a URL argument is always required.
	 */
	public TripProgressInquireAccess(String targetUrl) {
		super(targetUrl);
	}
	
	/**
	 * Only delegates, since no extra fields are stored.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
	}
	
	protected TripProgressInquireAccess(Parcel in) {
		super(in);
	}

	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * Rebuilds through the protected Parcel constructor, which reads the base ints and then the
	 * URL.
	 */
	public static final Parcelable.Creator<TripProgressInquireAccess> CREATOR
	= new Parcelable.Creator<TripProgressInquireAccess>() {
		public TripProgressInquireAccess createFromParcel(Parcel in) {
			return new TripProgressInquireAccess(in);
		}

		public TripProgressInquireAccess[] newArray(int size) {
			return new TripProgressInquireAccess[size];
		}
	};
}
