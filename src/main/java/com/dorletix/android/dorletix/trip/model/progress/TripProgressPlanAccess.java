/*
 * Web-page trip-progress entry shown with the plan string and icon; URL storage, click handling
 * and parceling come from AbsTripProgressH5Access.
 */
package com.dorletix.android.dorletix.trip.model.progress;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorletix.android.dorletix.R;

public class TripProgressPlanAccess extends AbsTripProgressH5Access {

	@Override
	public int getDescriptionStrId() {
		return R.string.flow_detail_feature_plan;
	}

	@Override
	public int getIconImgId() {
		return R.drawable.flow_item_plan;
	}
	
	public TripProgressPlanAccess(String targetUrl) {
		super(targetUrl);
	}
	
	/**
	 * Leaves targetUrl null, and that null is passed on to the web page opener on click.
	 */
	public TripProgressPlanAccess() {
		
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
	}

	protected TripProgressPlanAccess(Parcel in) {
		super(in);
	}
	
	/**
	 * Recreates a Plan entry so its own resources survive unparceling.
	 */
	public static final Parcelable.Creator<TripProgressPlanAccess> CREATOR
	= new Parcelable.Creator<TripProgressPlanAccess>() {
		public TripProgressPlanAccess createFromParcel(Parcel in) {
			return new TripProgressPlanAccess(in);
		}

		public TripProgressPlanAccess[] newArray(int size) {
			return new TripProgressPlanAccess[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}
}
