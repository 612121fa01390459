/*
 * Maps a JSON object response into a CommonTripDataModel with the shared Gson instance and passes
 * it to onTripData, an empty hook that subclasses override to receive the model.
 */
package com.dorletix.android.dorletix.trip.controller.remote;

import com.google.gson.Gson;
import com.dorletix.android.corerest.handler.BaseApiHandler;
import com.dorletix.android.corerest.util.GsonProvider;
import com.dorletix.android.dorletix.trip.model.CommonTripDataModel;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonTripDataHandler extends BaseApiHandler {

	@Override
	protected void onJsonSuccess(JSONObject jsonData) throws JSONException {
		super.onJsonSuccess(jsonData);
		// A null body skips parsing, and onTripData is then not called at all.
		if (jsonData != null) {
			Gson gson = GsonProvider.getInstance().getGson();
			CommonTripDataModel dataModel = gson.fromJson(jsonData.toString(),
					CommonTripDataModel.class);
			onTripData(dataModel);
		}
	}

	public void onTripData(CommonTripDataModel data) {

	}
}
