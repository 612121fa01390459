/*
 * Base type for parcelable trip-progress entries, each giving a description string resource, an
 * icon resource and an action run on click. Subclasses call writeToParcel here first and this
 * Parcel constructor first, so the two int fields always lead the parcel.
 */
package com.dorletix.android.dorletix.trip.model.progress;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

public abstract class AbsBaseTripProgressFuncAccess implements Parcelable {
	
	public int descriptionStrId;
	public int iconImgId;

	public abstract void excuteClickAction(Context ctx);
	
	
	public abstract int getDescriptionStrId();
	
	public abstract int getIconImgId();
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
		dest.writeInt(descriptionStrId);
		dest.writeInt(iconImgId);
	}

	/**
	 * Reads the two ints in the same order writeToParcel wrote them.
	 */
	protected AbsBaseTripProgressFuncAccess(Parcel in) {
		
		descriptionStrId = in.readInt();
		iconImgId = in.readInt();
	}
	
	public AbsBaseTripProgressFuncAccess() {
		
	}

	@Override
	public int describeContents() {
		return 0;
	}
}
