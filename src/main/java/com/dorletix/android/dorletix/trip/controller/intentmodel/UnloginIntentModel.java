/*
 * Loads the sample trips shown to logged-out users; having no trip id, it always goes through the
 * network-or-cache path. The network request goes through TripUnloginHandler, while this class
 * reads the cached copy from DataCache.
 */
package com.dorletix.android.dorletix.trip.controller.intentmodel;

import android.content.Context;

import com.dorletix.android.common.utils.DataCache;
import com.dorletix.android.corerest.auth.AuthChecker;
import com.dorletix.android.dorletix.trip.controller.b.UnloginTripResult;
import com.dorletix.android.dorletix.trip.controller.api.TripApi;
import com.dorletix.android.dorletix.trip.controller.remote.TripUnloginHandler;
import com.dorletix.android.dorletix.trip.controller.typeicon.TripUtils;
import com.dorletix.android.dorletix.trip.model.TripUnloginInfo;

import de.greenrobot.event.EventBus;

public class UnloginIntentModel implements IntentModel {

	public static final String CACHE_KEY = "trip_unlogin_cache";

	@Override
	public Object sendCacheDataEvent(Context context) {
		return loadCache(context);
	}


	@Override
	public void requestData(final Context context) {
		final TripUnloginHandler handler = new TripUnloginHandler();

		// The fetch starts only once AuthChecker reports success; onError is empty, so a token
		// failure posts no event.
		AuthChecker.getInstance().ensureLogin(context, new AuthChecker.TokenCallback() {
			@Override
			public void onSuccess() {
				TripApi.getInstance().fetchSampleTrips(context, handler);
			}

			@Override
			public void onError(Throwable e, String msg) {
			}
		});

	}

	public UnloginTripResult loadCache(Context context) {
		UnloginTripResult unloginTripResult = new UnloginTripResult();
		String json = DataCache.getInstance(context).get(CACHE_KEY);

		TripUnloginInfo unloginInfo = TripUtils.parseJson(json, TripUnloginInfo.class);

		// When parseJson gives null, null is returned so the loader sends the no-network event.
		if (unloginInfo == null) {
			return null;
		}
		// Cached results use status 7, as in the other models.
		unloginTripResult.resultStatus = 7;
		unloginTripResult.unloginInfo = unloginInfo;
		EventBus.getDefault().post(unloginTripResult);
		return unloginTripResult;
	}

	@Override
	public void sendNoNetEvent() {
		UnloginTripResult unloginTripResult = new UnloginTripResult();
		unloginTripResult.resultStatus = 3;
		EventBus.getDefault().post(unloginTripResult);
	}
}
