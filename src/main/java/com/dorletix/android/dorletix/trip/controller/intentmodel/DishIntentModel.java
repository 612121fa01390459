/*
 * Builds DietGuideResult values for one trip's dish guide from three sources: offline files looked
 * up by tripId and dishIds, the hot-diet API called with tripNumber, and a preferences cache that
 * the API success path fills. requestData stores each successful response before posting it, and
 * loadCachedGuide reads that stored text back, so the cache has content only after at least one
 * successful request. Results reach listeners through EventBus, except those from
 * loadOfflineGuide, which are only returned. resultStatus marks the source: 0 for network or
 * offline data, 7 for cache, 3 for no network.
 */
package com.dorletix.android.dorletix.trip.controller.intentmodel;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.dorletix.android.common.utils.PrefsManager;
import com.dorletix.android.corerest.handler.BaseApiHandler;
import com.dorletix.android.corerest.util.GsonProvider;
import com.dorletix.android.libshijiebang.api.ApiClient;
import com.dorletix.android.dorletix.trip.controller.b.DietGuideResult;
import com.dorletix.android.dorletix.trip.model.dishes.DietGuide;
import com.dorletix.android.dorletix.trip.model.dishes.DishToptypeMode;
import com.dorletix.android.dorletix.trip.offline.OfflineFileUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

public class DishIntentModel implements TripIntentModel {

    /**
     * Passed only to the offline file lookup; the network and cache paths use tripNumber instead.
     */
    ArrayList<Integer> dishIds;
    private String tripId;
    private int tripNumber;
    public static final String CACHE_NAME = "trip_dish_intent_cache";
    public static final String CACHE_KEY_TRIP = "trip_dish_intent_cache_key_trip";

    public DishIntentModel(String tripId, int tripNumber, ArrayList<Integer> dishIds) {
        this.tripId = tripId;
        this.tripNumber = tripNumber;
        this.dishIds = dishIds;
    }

    @Override
    public String getTripId() {
        return tripId;
    }

    @Override
    public Object sendOfflineDataEvent() {
        return loadOfflineGuide();
    }

    /**
     * Reads the offline JSON array, turns it back into text so Gson can map it to DishToptypeMode
     * items, and wraps those in a DietGuide; a JSONException from the file lookup yields null.
     */
    public DietGuideResult loadOfflineGuide() {
        JSONArray jsonArray;
        try {
            jsonArray = OfflineFileUtils.dietTopTypeArray(tripId, dishIds);
            Type type = new TypeToken<ArrayList<DishToptypeMode>>() {
            }.getType();
            ArrayList<DishToptypeMode> dishes = GsonProvider.getInstance().getGson().fromJson(String.valueOf(jsonArray), type);
            DietGuide guide = new DietGuide();
            guide.setDiet(dishes);
            DietGuideResult result = new DietGuideResult(tripNumber, guide);
            result.resultStatus = 0;
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void requestData(final Context context) {
        ApiClient.getInstance().getHotDiet(context, tripNumber, new BaseApiHandler() {
            @Override
            protected void onJsonSuccess(JSONObject response) throws JSONException {
                super.onJsonSuccess(response);
                //缓存数据
                PrefsManager.getInstance(context, CACHE_NAME).putString(CACHE_KEY_TRIP + tripNumber, response.toString());
                Type type = new TypeToken<DietGuide>() {
                }.getType();
                DietGuide guide = GsonProvider.getInstance().getGson().fromJson(String.valueOf(response), type);
                DietGuideResult result = new DietGuideResult(tripNumber, guide);
                result.resultStatus = 0;
                EventBus.getDefault().post(result);
            }

            @Override
            public void onFailure(Throwable error, String content) {
                //加载缓存
                loadCachedGuide(context);
            }
        });
    }

    @Override
    public Object sendCacheDataEvent(Context context) {
        return loadCachedGuide(context);
    }

    public DietGuideResult loadCachedGuide(Context context) {
        // same key as the one written in requestData
        String cacheJson = PrefsManager.getInstance(context, CACHE_NAME).getString(CACHE_KEY_TRIP + tripNumber, "");
        try {
            if (!TextUtils.isEmpty(cacheJson)) {
                // Parsing into a JSONObject first rejects text that is not a JSON object; both
                // org.json and Gson parse errors end in a null return with no event posted.
                JSONObject object = new JSONObject(cacheJson);
                Type type = new TypeToken<DietGuide>() {
                }.getType();
                DietGuide guide = GsonProvider.getInstance().getGson().fromJson(String.valueOf(object), type);
                DietGuideResult result = new DietGuideResult(tripNumber, guide);
                result.resultStatus = 7;
                EventBus.getDefault().post(result);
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
        // The guide is null, so listeners must check resultStatus before reading it.
        DietGuideResult result = new DietGuideResult(tripNumber, null);
        result.resultStatus = 3;
        EventBus.getDefault().post(result);
    }
}
