/*
 * Loads the top-level dish type list for one dishType and reports it as a DishTopTypeResult from
 * one of three sources: the network via requestData, the preferences cache via loadCache, or the
 * trip's offline files via loadOfflineData. IntentModelLoader picks which to call. Each path tags
 * its result with its own resultStatus: 0 for network, 7 for cache, 8 for offline and 3 for no
 * network. A successful network reply is written to the cache before it is posted, and a network
 * failure falls back to that cache.
 */
package com.dorletix.android.dorletix.trip.controller.intentmodel;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dorletix.android.common.utils.PrefsManager;
import com.dorletix.android.corerest.handler.BaseApiHandler;
import com.dorletix.android.corerest.util.GsonProvider;
import com.dorletix.android.libshijiebang.api.ApiClient;
import com.dorletix.android.dorletix.trip.controller.b.DishTopTypeResult;
import com.dorletix.android.dorletix.trip.model.dishes.DishToptypeMode;
import com.dorletix.android.dorletix.trip.offline.OfflineFileUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import de.greenrobot.event.EventBus;

public class DishIntentModel2 implements TripIntentModel {

	public static final String CACHE_KEY = "trip_dish_intent_cache_key_trip";
	public static final String CACHE_NAME = "trip_dish_intent_cache";
	private String tripId;
	private int dishType;
	/**
	 * Used only by the offline lookup; the network and cache paths ignore it.
	 */
	ArrayList<Integer> typeIds;

	@Override
	public Object sendCacheDataEvent(Context context) {
		return loadCache(context);
	}

	@Override
	public Object sendOfflineDataEvent() {
		return loadOfflineData();
	}

	public DishIntentModel2(String tripId, int dishType,ArrayList<Integer> typeIds) {
		this.tripId = tripId;
		this.dishType = dishType;
		this.typeIds = typeIds;
	}

	@Override
	public String getTripId() {
		return tripId;
	}


	public DishTopTypeResult loadOfflineData() {
		try {
			// Only JSONException is caught, and it returns null; a Gson parse error propagates to
			// the caller.
			JSONArray jsonArray = OfflineFileUtils.dietTopTypeArray(tripId,typeIds);
			Type dietTopType = new TypeToken<ArrayList<DishToptypeMode>>() {
			}.getType();
			ArrayList<DishToptypeMode> dishToptypeModes = GsonProvider.getInstance().gson().fromJson(String.valueOf(jsonArray), dietTopType);
			DishTopTypeResult result = new DishTopTypeResult(dishType,dishToptypeModes);
			// Returned without posting; IntentModelLoader.loadTripModelAsync posts a non-null
			// return.
			result.resultStatus = 8;
			return result;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void requestData(final Context context) {
		ApiClient.getInstance().getHotDiet(context,dishType, new BaseApiHandler() {
			@Override
			public void onJsonSuccess(JSONArray answerArray) throws JsonSyntaxException, JSONException {
				// Cached under the key plus dishType, e.g. dishType 3 gives
				// trip_dish_intent_cache_key_trip3; tripId is not part of the key, so trips that
				// share a dishType share one entry.
				PrefsManager.getInstance(context, CACHE_NAME).putString(CACHE_KEY + dishType,
						answerArray.toString());
				Type dietTopType = new TypeToken<ArrayList<DishToptypeMode>>() {
				}.getType();
				ArrayList<DishToptypeMode> dishToptypeModes = GsonProvider.getInstance().gson().fromJson(String.valueOf(answerArray), dietTopType);
				DishTopTypeResult result = new DishTopTypeResult(dishType, dishToptypeModes);
				result.resultStatus = 0;
				EventBus.getDefault().post(result);
			}

			@Override
			public void onFailure(Throwable error, String msg) {
				// With no cache entry, loadCache returns null and this failure posts no event.
				loadCache(context);
			}
		});
	}

	public DishTopTypeResult loadCache(Context context) {
		String cachedJson = PrefsManager.getInstance(context, CACHE_NAME).getString(CACHE_KEY + dishType, "");
		try {
			if (!TextUtils.isEmpty(cachedJson)) {
				// Parsing into a JSONArray first rejects non-array text with JSONException.
				JSONArray answerArray = new JSONArray(cachedJson);
				Type dietTopType = new TypeToken<ArrayList<DishToptypeMode>>() {
				}.getType();
				ArrayList<DishToptypeMode> dishToptypeModes = GsonProvider.getInstance().gson().fromJson(String.valueOf(answerArray), dietTopType);
				DishTopTypeResult result = new DishTopTypeResult(dishType,dishToptypeModes);
				result.resultStatus = 7;
				EventBus.getDefault().post(result);


				// A non-null return tells IntentModelLoader not to send the no-network event.
				return result;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (JsonParseException e) {
			e.printStackTrace();
		}

		return null;
	}

	@Override
	public void sendNoNetEvent() {
		DishTopTypeResult result = new DishTopTypeResult(dishType,null);
		result.resultStatus = 3;
		EventBus.getDefault().post(result);
	}

}
