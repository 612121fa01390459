/*
 * Trip-progress entry that opens the country list screen for one trip, carrying the trip id
 * through an intent model. The trip id is parceled after the base fields and restored by the
 * CREATOR through the Parcel constructor.
 */
package com.dorletix.android.dorletix.trip.model.progress;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.controller.intentmodel.BibleCountriesIntentModel;
import com.dorletix.android.dorletix.trip.view.tripdetail.bible.BibleCountriesActivity;

public class TripProgressBibleAccess extends AbsBaseTripProgressFuncAccess {

	public String tripId;
	
	@Override
	public int getDescriptionStrId() {
		return R.string.flow_detail_feature_bible;
	}
	
	@Override
	public int getIconImgId() {
		return R.drawable.flow_item_bible;
	}

	@Override
	public void excuteClickAction(Context ctx) {
		
		// A fresh model is built on each click, so the tripId held at click time is the one passed
		// on.
		BibleCountriesIntentModel model = new BibleCountriesIntentModel();
		model.tid = tripId;
		BibleCountriesActivity.start(ctx,model);
	}
	
	public TripProgressBibleAccess(String tripId) {
		this.tripId = tripId;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(tripId);
	}
	
	protected TripProgressBibleAccess(Parcel in) {
		super(in);
		// Must stay in step with writeToParcel: base ints first, then tripId.
		tripId = in.readString();
	}
	
	/**
	 * Parcelable requires this so the runtime can rebuild this concrete type; it goes through the
	 * protected Parcel constructor.
	 */
	public static final Parcelable.Creator<TripProgressBibleAccess> CREATOR
	= new Parcelable.Creator<TripProgressBibleAccess>() {
		public TripProgressBibleAccess createFromParcel(Parcel in) {
			return new TripProgressBibleAccess(in);
		}

		public TripProgressBibleAccess[] newArray(int size) {
			return new TripProgressBibleAccess[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}
}
