/*
 * Trip-progress entry that opens the offline manager for a trip, handing over the same kind of
 * timeline intent model the timeline entry uses. The model is nested in the parcel as a Parcelable
 * after the base ints.
 */
package com.dorletix.android.dorletix.trip.model.progress;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.controller.intentmodel.TimeLineIntentModel;
import com.dorletix.android.dorletix.trip.offline.OfflineManagerActivity;

public class TripProgressOfflineAccess extends AbsBaseTripProgressFuncAccess {

	public TimeLineIntentModel model;
	
	@Override
	public int getDescriptionStrId() {
		return R.string.flow_detail_feature_offline;
	}

	@Override
	public int getIconImgId() {
		
		return R.drawable.flow_item_offline;
	}

	@Override
	public void excuteClickAction(Context ctx) {
		
		// model is passed as it is; it is null when built with the no-arg constructor or when a
		// null model was parceled.
		OfflineManagerActivity.start(ctx, model);
	}
	
	public TripProgressOfflineAccess(TimeLineIntentModel timeLineIntentModel) {
		model = timeLineIntentModel;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		// writeParcelable records the model's class name, so readParcelable can find its Creator.
		dest.writeParcelable(model, flags);
	}

	protected TripProgressOfflineAccess(Parcel in) {
		super(in);
		// The class loader of TimeLineIntentModel is given so that the model's Creator can be
		// found when the parcel is read.
		model =  in.readParcelable(TimeLineIntentModel.class.getClassLoader());
	}
	
	public static final Parcelable.Creator<TripProgressOfflineAccess> CREATOR
	= new Parcelable.Creator<TripProgressOfflineAccess>() {
		public TripProgressOfflineAccess createFromParcel(Parcel in) {
			return new TripProgressOfflineAccess(in);
		}

		public TripProgressOfflineAccess[] newArray(int size) {
			return new TripProgressOfflineAccess[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	public TripProgressOfflineAccess() {
		
	}

	
}
