/*
 * Parses a JSON object response into a VoucherMode with the shared Gson and passes it to
 * onVoucherLoaded; both hooks are empty for subclasses to fill in. A success without data also
 * reaches onVoucherLoaded, with null, while a request failure calls onEmptyData instead.
 */
package com.dorletix.android.dorletix.trip.controller.remote;

import com.google.gson.Gson;
import com.dorletix.android.corerest.handler.BaseApiHandler;
import com.dorletix.android.corerest.util.GsonProvider;
import com.dorletix.android.dorletix.trip.model.VoucherMode;

import org.json.JSONException;
import org.json.JSONObject;

public class VoucherHandler  extends BaseApiHandler {
	@Override
	protected void onJsonSuccess(JSONObject jsonRet) throws JSONException {
		super.onJsonSuccess(jsonRet);
		Gson gson = GsonProvider.getInstance().getGson();
		VoucherMode voucher = gson.fromJson(jsonRet.toString(),VoucherMode.class);
		onVoucherLoaded(voucher);
	}

	@Override
	public void onFailure(Throwable error, String output) {
		super.onFailure(error, output);
		onEmptyData();
	}

	public void onVoucherLoaded(VoucherMode voucher) {

	}
	
	public void onEmptyData(){
		
	}

	@Override
	protected void onNoDataSuccess() {
		super.onNoDataSuccess();
		onVoucherLoaded(null);
	}
}
