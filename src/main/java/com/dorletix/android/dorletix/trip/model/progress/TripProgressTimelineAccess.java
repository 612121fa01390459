/*
 * Trip-progress entry that launches the timeline screen with a timeline intent model. The model is
 * parceled as a nested Parcelable after the base ints and restored with its own class loader.
 */
package com.dorletix.android.dorletix.trip.model.progress;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.controller.intentmodel.TimeLineIntentModel;
import com.dorletix.android.dorletix.trip.view.timeline.TimelineActivity;

public class TripProgressTimelineAccess extends AbsBaseTripProgressFuncAccess {

	public TimeLineIntentModel model;
	
	@Override
	public int getDescriptionStrId() {
		return R.string.flow_detail_feature_timeline;
	}

	@Override
	public int getIconImgId() {
		return R.drawable.flow_item_trip;
	}

	@Override
	public void excuteClickAction(Context ctx) {
		
		// Passes the model unchanged; it is null when the entry was built with the no-arg
		// constructor.
		TimelineActivity.launch(ctx, model);
	}
	
	public TripProgressTimelineAccess(TimeLineIntentModel model) {
		this.model = model;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		// Written after the base ints, so the Parcel constructor reads it last.
		dest.writeParcelable(model, flags);
	}

	protected TripProgressTimelineAccess(Parcel in) {
		super(in);
		// Using TimeLineIntentModel's class loader lets the nested Creator be found.
		model = in.readParcelable(TimeLineIntentModel.class.getClassLoader());
	}
	
	public static final Parcelable.Creator<TripProgressTimelineAccess> CREATOR
	= new Parcelable.Creator<TripProgressTimelineAccess>() {
		public TripProgressTimelineAccess createFromParcel(Parcel in) {
			return new TripProgressTimelineAccess(in);
		}

		public TripProgressTimelineAccess[] newArray(int size) {
			return new TripProgressTimelineAccess[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Leaves model null until it is assigned directly, since the field is public.
	 */
	public TripProgressTimelineAccess() {
		
	}
}
