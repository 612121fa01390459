/*
 * Parses trip-detail responses into TripDetail.DataClass and stores the raw JSON string in a
 * DataCache, keyed by the trip id given to the constructor. getCache reads back the string last
 * stored for that same id.
 */
package com.dorletix.android.libshijiebang.Handler;

import android.app.Activity;

import com.dorletix.android.common.utils.DataCache;
import com.dorletix.android.common.utils.AppContext;
import com.dorletix.android.corerest.handler.BaseApiHandler;
import com.dorletix.android.corerest.util.GsonProvider;
import com.dorletix.android.libshijiebang.pojo.TripDetail;

import org.json.JSONException;
import org.json.JSONObject;

public class TripDetailHandler extends BaseApiHandler{
    private Activity activity;
    /**
     * Trip id used only to build the cache key.
     */
    private int tid;
    private DataCache androidCache;

    public TripDetailHandler(Activity activity,int tid) {
    	this.activity=activity;
		// With no activity, the cache falls back to the application context, so androidCache is
		// set in both branches.
		if (activity!=null) {
			androidCache = DataCache.get(activity);
		}else {
			androidCache =  DataCache.get(AppContext.getContext());
		}
        this.tid=tid;
    }
    @Override
    protected void onJsonSuccess(JSONObject dataObj) throws JSONException {
        super.onJsonSuccess(dataObj);
        parseJson(dataObj.toString(), true);
    }

    public void parseJson(final String jsonStr, final boolean needCache) {
        TripDetail.DataClass detailInfo = GsonProvider.getInstance().getGson().fromJson(jsonStr, TripDetail.DataClass.class);
        // The raw string is cached before onSuccess runs, so the hook can already read it back
        // through getCache.
        cacheJson(jsonStr);
        onSuccess(detailInfo);
    }
    public void onSuccess(TripDetail.DataClass detailInfo){}

    public void cacheJson(String jsonStr) {
    	// A new put under the same key replaces the previously stored JSON for this trip.
    	androidCache.put(getCacheName(tid), jsonStr);
    }

    public String getCache() {
        return androidCache.getAsString(getCacheName(tid));
    }

    public void onFailure(Throwable error,
                          String content) {
        super.onFailure(error, content);
    }

    /**
     * For example, a tid of 42 gives the key "trip_detail_42", so each trip has its own cache
     * entry.
     */
    private String getCacheName(int tid) {
        return "trip_detail_" + tid;
    }
}
