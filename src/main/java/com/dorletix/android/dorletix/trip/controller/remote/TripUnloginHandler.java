/*
 * Parses an unlogin trip response into TripUnloginInfo, posts it as an UnloginTripResult with
 * status 0, and then caches the body under one fixed key. A request failure posts status 1 with no
 * info. Neither the success path nor the failure override calls the base class's handling.
 */
package com.dorletix.android.dorletix.trip.controller.remote;

import com.google.gson.Gson;
import com.dorletix.android.common.utils.AppContext;
import com.dorletix.android.common.utils.DataCache;
import com.dorletix.android.corerest.handler.BaseApiHandler;
import com.dorletix.android.corerest.util.GsonProvider;
import com.dorletix.android.dorletix.trip.controller.b.UnloginTripResult;
import com.dorletix.android.dorletix.trip.model.TripUnloginInfo;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class TripUnloginHandler extends BaseApiHandler{

	@Override
	protected void onJsonSuccess(JSONObject jsonRet) throws JSONException {
        handleResponse(jsonRet);
	}
	
	public void handleResponse(JSONObject json){
		// A null body returns early, so nothing is posted or cached.
		if(null == json) return;
		Gson gson = GsonProvider.getInstance().getGson();
		TripUnloginInfo unloginInfo = gson.fromJson(json.toString(),TripUnloginInfo.class);
        postUnloginInfo(unloginInfo);
        // Caching comes after posting, so subscribers run before the cache holds the new body. The
        // key is fixed, so each response replaces the previous one.
        cacheUnloginJson(json);
	}

    public void cacheUnloginJson(JSONObject jsonRet) {
        DataCache.get(AppContext.getContext()).put("trip_unlogin_cache", jsonRet.toString());
    }

    public void postUnloginInfo(TripUnloginInfo result) {
        UnloginTripResult unloginResult = new UnloginTripResult();
        unloginResult.resultStatus = 0;
        unloginResult.setUnloginInfo(result);
        EventBus.getDefault().post(unloginResult);
    }

    @Override
    public void onFailure(Throwable error, String content) {
        UnloginTripResult unloginResult =  new UnloginTripResult();
        unloginResult.resultStatus = 1;
        EventBus.getDefault().post(unloginResult);
    }

}
