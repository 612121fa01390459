/*
 * Adds a target URL to the base entry and opens it in the in-app web page on click, so subclasses
 * only supply their resources and a Creator.
 */
package com.dorletix.android.dorletix.trip.model.progress;

import android.content.Context;
import android.os.Parcel;

import com.dorletix.android.dorletix.ui.h5.HelperH5Activity;

public abstract class AbsTripProgressH5Access extends AbsBaseTripProgressFuncAccess{

	public String targetUrl;
	
	public AbsTripProgressH5Access(String targetUrl){
		this.targetUrl = targetUrl;
	}
	
	
	@Override
	public void excuteClickAction(Context ctx) {
		
		HelperH5Activity.openUrl(ctx, targetUrl);
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		
		// Written after the base ints, so the Parcel constructor must read it last.
		dest.writeString(targetUrl);
	}

	protected AbsTripProgressH5Access(Parcel in) {
		super(in);

		targetUrl = in.readString();
	}


	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * Leaves targetUrl null.
	 */
	public AbsTripProgressH5Access(){};

}
