/*
 * Trip-progress entry for a trip's products that chooses at click time between a local voucher
 * list and a web page. The choice rests on a per-trip boolean flag kept in the
 * tag_ProductOfflineFlag preference store; tripId and targetUrl are parceled after the base ints.
 */
package com.dorletix.android.dorletix.trip.model.progress;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.dorletix.android.common.utils.PrefsManager;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.view.tripdetail.TripVoucherListActivity;
import com.dorletix.android.dorletix.ui.h5.HelperH5Activity;

public class TripProgressProductAccess extends AbsBaseTripProgressFuncAccess {

	public String tripId;
	public String targetUrl;
	
	@Override
	public int getDescriptionStrId() {
		return R.string.flow_detail_feature_products;
	}
	
	@Override
	public int getIconImgId() {
		return R.drawable.flow_item_goods;
	}

	@Override
	public void excuteClickAction(Context ctx) {
		
		// The key is the store name plus the trip id, so each trip has its own flag; trip id 42
		// gives key tag_ProductOfflineFlag42, and a null tripId gives tag_ProductOfflineFlagnull.
		String spName = "tag_ProductOfflineFlag" + tripId;
		// A missing key reads as false, so the web page is the default until the flag is stored as
		// true.
		boolean hasProductOfflineFlag = PrefsManager.getInstance(ctx,"tag_ProductOfflineFlag").getBoolean(spName, false);
		// When true, opens the local voucher list for tripId and ignores targetUrl; otherwise
		// opens targetUrl.
		if(hasProductOfflineFlag){
			
			//打开离线版本
			TripVoucherListActivity.start(ctx,tripId);
			
		}else{
			
			//打开在线版本
			HelperH5Activity.openUrl(ctx, targetUrl);
		}
	}
	
	public TripProgressProductAccess(String tripId, String targetUrl) {
		this.tripId = tripId;
		this.targetUrl = targetUrl;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(tripId);
		dest.writeString(targetUrl);
	}

	protected TripProgressProductAccess(Parcel in) {
		super(in);
		// Order matches writeToParcel: tripId, then targetUrl.
		tripId = in.readString();
		targetUrl = in.readString();
	}
	
	public static final Parcelable.Creator<TripProgressProductAccess> CREATOR
	= new Parcelable.Creator<TripProgressProductAccess>() {
		public TripProgressProductAccess createFromParcel(Parcel in) {
			return new TripProgressProductAccess(in);
		}

		public TripProgressProductAccess[] newArray(int size) {
			return new TripProgressProductAccess[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	public TripProgressProductAccess(){
		
	}
}
