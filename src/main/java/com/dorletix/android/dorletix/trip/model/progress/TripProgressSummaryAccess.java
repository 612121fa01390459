package com.dorletix.android.dorletix.trip.model.progress;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorletix.android.dorletix.R;

/**
 * The trip summary entry of the progress grid: opens the summary H5 page (summaryUrl). Adds no
 * fields, so its parcel layout is the parent's.
 */
public class TripProgressSummaryAccess extends AbsTripProgressH5Access {

	@Override
	public int getDescriptionStrId() {
		return R.string.trip_flow_detail_feature_summary;
	}

	@Override
	public int getIconImgId() {
		return R.drawable.trip_flow_item_summary;
	}

	public TripProgressSummaryAccess(String targetUrl) {
		super(targetUrl);
	}

	public TripProgressSummaryAccess() {
	}

	protected TripProgressSummaryAccess(Parcel in) {
		super(in);
	}

	public static final Parcelable.Creator<TripProgressSummaryAccess> CREATOR
	= new Parcelable.Creator<TripProgressSummaryAccess>() {
		public TripProgressSummaryAccess createFromParcel(Parcel in) {
			return new TripProgressSummaryAccess(in);
		}

		public TripProgressSummaryAccess[] newArray(int size) {
			return new TripProgressSummaryAccess[size];
		}
	};
}
