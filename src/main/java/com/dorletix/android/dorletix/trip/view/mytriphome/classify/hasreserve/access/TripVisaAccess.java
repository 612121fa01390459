/*
 * A trip service entry for visas. A click opens the visa detail screen, built from the trip id and
 * the first visa record that TripAccessFactory selected. Its Parcelable support writes the
 * superclass state first, then the id and the visa record, so the instance can be rebuilt from a
 * Parcel.
 */
package com.dorletix.android.dorletix.trip.view.mytriphome.classify.hasreserve.access;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.controller.intentmodel.VisaIntentModel;
import com.dorletix.android.dorletix.trip.model.TripFlowListItemInfo;
import com.dorletix.android.dorletix.trip.view.tripdetail.visa.VisaDetailActivityV2;

public class TripVisaAccess extends AbsBaseTripFuncAccess{

	private String id;
	private TripFlowListItemInfo.VisasEntity visasEntity;

	public TripVisaAccess(String id, TripFlowListItemInfo.VisasEntity visasEntity, boolean isEnable) {
		this.id = id;
		this.visasEntity = visasEntity;
		this.isEnable = isEnable;
	}

	@Override
	public int getIconImgId() {
		return R.drawable.icon_server_visa;
	}

    @Override
    public int getIconUnSelectImgId() {
        return R.drawable.icon_server_visa_unselect;
    }

    @Override
	public int getDescriptionStrId() {
		return R.string.flow_feature_visa;
	}

	@Override
	public void excuteClickAction(Context context) {
		if (visasEntity == null) {
			return;
		}
		VisaIntentModel visaIntentModel = new VisaIntentModel();
		visaIntentModel.routeId = id;
		visaIntentModel.orderId = visasEntity.getOid();
		visaIntentModel.visaOrderId = visasEntity.getVisaOrderId();
		visaIntentModel.countryIds = visasEntity.getLid();
		visaIntentModel.visaDetailType = 0;
		VisaDetailActivityV2.start(context, visaIntentModel);
	}

	@Override
	public boolean isEnable() {
		return isEnable;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(this.id);
		dest.writeValue(this.visasEntity);
	}

	protected TripVisaAccess(Parcel in) {
		super(in);
		this.id = in.readString();
		// readValue needs VisasEntity's class loader to rebuild the record. It may return null
		// when null was written.
		this.visasEntity = (TripFlowListItemInfo.VisasEntity) in.readValue(TripFlowListItemInfo.VisasEntity.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<TripVisaAccess> CREATOR = new Parcelable.Creator<TripVisaAccess>() {
		@Override
		public TripVisaAccess createFromParcel(Parcel source) {
			return new TripVisaAccess(source);
		}

		@Override
		public TripVisaAccess[] newArray(int size) {
			return new TripVisaAccess[size];
		}
	};
}
