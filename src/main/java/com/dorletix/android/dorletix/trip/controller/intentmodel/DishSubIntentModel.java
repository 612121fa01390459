/*
 * Loads one page of dish entries for a dishType and reports it as a DishSubOfflineResult through
 * EventBus. The page counter starts at 1 and is moved with nextPage, resetPage or setPage before
 * requestData is called. Network replies for successive pages are merged into the dishes list, and
 * the whole list is posted each time. Each page's raw reply is cached under its own key, and
 * loadCache reads back only the current page. In offline mode, loadOfflineData reads the whole
 * subtype file whatever the page, and rewrites image URLs to local copies.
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
import com.dorletix.android.dorletix.trip.controller.b.DishSubOfflineResult;
import com.dorletix.android.dorletix.trip.model.dishes.DishSubOfflineMode;
import com.dorletix.android.dorletix.trip.offline.OfflineFileUtils;
import com.dorletix.android.dorletix.trip.offline.OfflineManager;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import de.greenrobot.event.EventBus;

/**
 * 美食子列表
 */
public class DishSubIntentModel implements TripIntentModel {

    public static final String CACHE_KEY = "trip_dish_sub_intent_cache_key_trip";
    public static final String CACHE_NAME = "trip_dish_sub_intent_cache";
    /**
     * Pages merged from network replies so far; the offline and cache paths neither read nor
     * change it.
     */
    ArrayList<DishSubOfflineMode> dishes;
    private String tripId;
    private int dishType;
    /**
     * 1-based page sent to the API and part of the cache key; requestData's callback reads it when
     * the reply arrives, so moving it before then changes the key used.
     */
    private int page;

    @Override
    public Object sendCacheDataEvent(Context context) {
        return loadCache(context);
    }

    @Override
    public Object sendOfflineDataEvent() {
        return loadOfflineData();
    }

    public DishSubIntentModel(String tripId, int dishType) {
        this.tripId = tripId;
        this.dishType = dishType;
        page = 1;
    }

    public void setPage(int page) {
        this.page = page;
    }

    @Override
    public String getTripId() {
        return tripId;
    }


    public DishSubOfflineResult loadOfflineData() {
        // An empty or absent offline file returns null, which sends IntentModelLoader on to
        // network or cache.
        String data = OfflineFileUtils.dietSubtypeFile(tripId, dishType);
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            JSONArray jsonArray = new JSONArray(data);
            Type dietSubType = new TypeToken<ArrayList<DishSubOfflineMode>>() {
            }.getType();
            ArrayList<DishSubOfflineMode> dishSubModes =
                    GsonProvider.getInstance().gson()
                            .fromJson(String.valueOf(jsonArray), dietSubType);
            ArrayList<DishSubOfflineMode> dishSubOfflineModes = new ArrayList<>();
            for (DishSubOfflineMode mode : dishSubModes) {
                // Cover and image URLs are replaced by the local copies OfflineManager maps them
                // to for this trip, changing each parsed mode in place.
                mode.setCover(OfflineManager.getInstance()
                        .toLocalUrl(tripId, mode.getCover(),
                                2));
                mode.setImages(OfflineManager.getInstance().toLocalUrls(tripId,
                        mode.getImages(),
                        2));
                dishSubOfflineModes.add(mode);
            }

            DishSubOfflineResult result = new DishSubOfflineResult(dishType, dishSubOfflineModes);
            result.resultStatus = 8;
            // Unlike the dish type model, this offline path posts its result as well as returning
            // it.
            EventBus.getDefault().post(result);

            return result;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void requestData(final Context context) {
        ApiClient.getInstance().getDietMenuList(context, dishType, page, new BaseApiHandler() {
            @Override
            public void onJsonSuccess(JSONArray answerArray) throws JsonSyntaxException, JSONException {
                // The key appends dishType and then page as text, e.g. dishType 5 on page 2 gives
                // trip_dish_sub_intent_cache_key_trip52.
                PrefsManager.getInstance(context, CACHE_NAME).putString(CACHE_KEY + dishType + page,
                        answerArray.toString());
                Type dietSubType = new TypeToken<ArrayList<DishSubOfflineMode>>() {
                }.getType();
                ArrayList<DishSubOfflineMode> dishSubModes =
                        GsonProvider.getInstance().gson()
                                .fromJson(String.valueOf(answerArray), dietSubType);

                // Page 1 replaces the list, and a later non-empty page appends to it, starting a
                // new list if none is held yet. An empty or null later page keeps the list and
                // resets the counter to 1.
                if (page == 1)
                    dishes = dishSubModes;
                else if (dishSubModes != null && dishSubModes.size() > 0) {
                    if (dishes == null)
                        dishes = new ArrayList<>();
                    dishes.addAll(dishSubModes);
                }
                else page = 1;

                // Posts the merged list rather than this page alone, so an empty later page
                // reposts the list already held.
                DishSubOfflineResult result = new DishSubOfflineResult(dishType, dishes);
                result.resultStatus = 0;
                EventBus.getDefault().post(result);
            }

            @Override
            public void onFailure(Throwable error, String msg) {
                // A failed page falls back to that page's cache and posts it alone, not the merged
                // list; with no cache entry nothing is posted.
                loadCache(context);
            }
        });
    }

    public DishSubOfflineResult loadCache(Context context) {
        // Reads only the entry for the current page value.
        String cachedJson = PrefsManager.getInstance(context, CACHE_NAME).getString(CACHE_KEY + dishType + page, "");
        try {
            if (!TextUtils.isEmpty(cachedJson)) {
                JSONArray answerArray = new JSONArray(cachedJson);
                Type dietSubType = new TypeToken<ArrayList<DishSubOfflineMode>>() {
                }.getType();
                ArrayList<DishSubOfflineMode> dishSubModes =
                        GsonProvider.getInstance().gson()
                                .fromJson(String.valueOf(answerArray), dietSubType);
                DishSubOfflineResult result = new DishSubOfflineResult(dishType, dishSubModes);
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
        DishSubOfflineResult result = new DishSubOfflineResult(dishType, null);
        result.resultStatus = 3;
        EventBus.getDefault().post(result);
    }

    /**
     * Returns this so a caller can pass model.nextPage() straight to IntentModelLoader.
     */
    public DishSubIntentModel nextPage() {
        page++;
        return this;
    }

    /**
     * Also returns this for chaining; it does not clear the dishes list, which the reply for page
     * 1 replaces.
     */
    public DishSubIntentModel resetPage() {
        page = 1;
        return this;
    }

}
