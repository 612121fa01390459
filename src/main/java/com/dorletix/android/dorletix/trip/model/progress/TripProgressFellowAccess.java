/*
 * Web-page trip-progress entry with its own string and icon resources; storing the URL, the click
 * action and parceling all come from AbsTripProgressH5Access.
 */
package com.dorletix.android.dorletix.trip.model.progress;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorletix.android.dorletix.R;

public class TripProgressFellowAccess extends AbsTripProgressH5Access {
	
	@Override
	public int getDescriptionStrId() {
		return R.string.flow_detail_feature_fellow;
	}

	@Override
	public int getIconImgId() {
		return R.drawable.flow_item_fellow;
	}
	
	public TripProgressFellowAccess(String targetUrl) {
		super(targetUrl);
	}
	
	public TripProgressFellowAccess() {
		
	}

	/**
	 * Adds no fields, so the parcel holds only the base ints and the URL.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
	}

	protected TripProgressFellowAccess(Parcel in) {
		super(in);
	}
	
	/**
	 * Needed so an unparceled entry keeps its concrete type and therefore its own resources.
	 */
	public static final Parcelable.Creator<TripProgressFellowAccess> CREATOR
	= new Parcelable.Creator<TripProgressFellowAccess>() {
		public TripProgressFellowAccess createFromParcel(Parcel in) {
			return new TripProgressFellowAccess(in);
		}

		public TripProgressFellowAccess[] newArray(int size) {
			return new TripProgressFellowAccess[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}
}
