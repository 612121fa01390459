/*
 * Converts a JSON array response into TripInquireMode objects, hands them to the overridable
 * onInquireLoaded hook, and then stores the raw array text through TripDao. A success without data
 * calls the same hook with null. A failure passes the exception message to onError, so subclasses
 * handle all three outcomes through two hooks.
 */
package com.dorletix.android.dorletix.trip.controller.remote;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dorletix.android.common.utils.AppContext;
import com.dorletix.android.corerest.handler.BaseApiHandler;
import com.dorletix.android.corerest.util.GsonProvider;
import com.dorletix.android.dorletix.trip.controller.database.TripDao;
import com.dorletix.android.dorletix.trip.model.TripInquireMode;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class TripInquireHandler extends BaseApiHandler {

	public TripInquireHandler(){

	}
	
	@Override
	public void onJsonSuccess(JSONArray array) throws JsonSyntaxException, JSONException {
		Gson gson = GsonProvider.getInstance().getGson();
		Type listType = new TypeToken<List<TripInquireMode>>(){}.getType();
		ArrayList<TripInquireMode> inquiries = (ArrayList<TripInquireMode>)gson.fromJson(array.toString(), listType);
		onInquireLoaded(inquiries);
		// The save runs on the calling thread after the hook returns, so an exception thrown by
		// the hook skips it.
		TripDao.getInstance(AppContext.getContext()).saveTripInquire(array.toString());
	}

	public void onInquireLoaded(ArrayList<TripInquireMode> array) {		
	}
	
	@Override
	public void onFailure(Throwable error, String output) {
	    super.onFailure(error, output);
		// onError receives the exception's message, not the response output, and that message can
		// be null.
		onError(error.getMessage());
	}
	
	public void onError(String output) {
		
	}

	@Override
	protected void onNoDataSuccess() {
		super.onNoDataSuccess();
		onInquireLoaded(null);
	}
}
