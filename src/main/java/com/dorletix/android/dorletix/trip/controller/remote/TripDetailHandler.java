/*
 * Loads a trip detail by id, caches the raw JSON, and falls back to that cache when the request
 * fails. On success the body is parsed with TripJsonParser, stored under "trip_detail_" plus the
 * id, and passed to onDetailLoaded, which posts a TripDetailResult with status 0. On failure it
 * posts status 1 with the cached detail, or status 6 with no data when nothing is cached.
 * Subclasses can override onDetailLoaded to handle the result themselves instead of posting it.
 */
package com.dorletix.android.dorletix.trip.controller.remote;

import android.content.Context;
import android.text.TextUtils;

import com.dorletix.android.common.utils.AppContext;
import com.dorletix.android.common.utils.DataCache;
import com.dorletix.android.dorletix.trip.controller.api.TripJsonParser;
import com.dorletix.android.dorletix.trip.controller.b.TripDetailResult;
import com.dorletix.android.dorletixBase.callback.ErrorHandlingCallback;
import com.dorletix.googlemap.model.TripDetail;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 根据trip id请求trip detail的回调
 */
public class TripDetailHandler extends ErrorHandlingCallback {

    private DataCache cache;

    private String tripId;

    /**
     * With a null context, the cache is taken from the application-wide context instead.
     */
    public TripDetailHandler(Context context, String tripId) {
        if (null != context) {
            cache = DataCache.get(context);
        } else {
            cache = DataCache.get(AppContext.getContext());
        }
        this.tripId = tripId;
    }

    @Override
    protected void onJsonSuccess(JSONObject jsonRet) throws JSONException {
        super.onJsonSuccess(jsonRet);
        String strRet = jsonRet.toString();
        // Parsing comes before caching, so if parsing throws, the body is never stored and cannot
        // later serve as the fallback.
        TripDetail.DataClass detail = TripJsonParser.parseDataClass(strRet);
        cacheDetailJson(strRet);
        onDetailLoaded(detail);
    }

    public void onDetailLoaded(TripDetail.DataClass result) {
        postDetail(0, result);
    }

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
        String cacheJson = loadCachedDetailJson();
        if(TextUtils.isEmpty(cacheJson)){
            postDetail(6, null);
        }else{
            TripDetail.DataClass result = TripJsonParser.parseDataClass(cacheJson);
            postDetail(1, result);
        }
    }

    public void postDetail(int type, TripDetail.DataClass result) {
        TripDetailResult tripDetailResult = new TripDetailResult();
        tripDetailResult.resultStatus = type;
        // Only statuses 0 and 1 attach the detail. Any other status, such as 6, posts the event
        // with tripData left unset.
        switch (type) {
            case 0:
            case 1:
                tripDetailResult.tripData = result;
                break;
        }
        EventBus.getDefault().post(tripDetailResult);
    }

    public void cacheDetailJson(String detailJson) {
        cache.put(cacheKey(tripId), detailJson);
    }

    public String loadCachedDetailJson() {
        return cache.getString(cacheKey(tripId));
    }

    /**
     * Keys are per trip, so id 42 gives "trip_detail_42" and each trip's detail is cached
     * separately.
     */
    private String cacheKey(String tripId) {
        return "trip_detail_" +tripId;
    }

}
