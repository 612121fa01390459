/*
 * Trip-progress entry that opens the chat screen for a trip, passing itself so the screen gets id,
 * serviceId and imUrl. All three are parceled after the base ints and read back in that same
 * order.
 */
package com.dorletix.android.dorletix.trip.model.progress;

import android.app.Activity;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.im.ui.activity.IMChatActivity;

public class TripProgressImAccess extends AbsBaseTripProgressFuncAccess {
	
	public String id;
	public long serviceId;
	public String imUrl;
	
	@Override
	public int getDescriptionStrId() {
		return R.string.flow_detail_feature_im;
	}
	
	@Override
	public int getIconImgId() {
		return R.drawable.flow_item_im;
	}
	
	@Override
	public void excuteClickAction(Context ctx) {
		
		// The cast requires ctx to be an Activity; any other Context type throws
		// ClassCastException here.
		IMChatActivity.startWithTrip((Activity)ctx, this);
	}
	
	public TripProgressImAccess(String id, long serviceId, String imUrl) {
		
		this.id = id;
		this.serviceId = serviceId;
		this.imUrl = imUrl;
	}
	

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(id);
		// serviceId is a long, so it is written with writeLong and must be read with readLong, or
		// every later field would be read from the wrong position.
		dest.writeLong(serviceId);
		dest.writeString(imUrl);
	}
	
	protected TripProgressImAccess(Parcel in) {
		super(in);
		
		id = in.readString();
		serviceId = in.readLong();
		imUrl = in.readString();
	}
	
	public static final Parcelable.Creator<TripProgressImAccess> CREATOR
	= new Parcelable.Creator<TripProgressImAccess>() {
		public TripProgressImAccess createFromParcel(Parcel in) {
			return new TripProgressImAccess(in);
		}

		public TripProgressImAccess[] newArray(int size) {
			return new TripProgressImAccess[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Leaves id and imUrl null and serviceId at 0.
	 */
	public TripProgressImAccess() {
		
	}
}
