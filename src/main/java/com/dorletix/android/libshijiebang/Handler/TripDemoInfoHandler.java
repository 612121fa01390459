/*
 * Takes the first entry of the "trips" array, turns it into a TripDemoInfo, delivers it to
 * onSuccess and then passes the same raw JSON to onCacheData. When "trips" is missing or empty,
 * neither hook is called.
 */
package com.dorletix.android.libshijiebang.Handler;

import com.dorletix.android.corerest.handler.BaseApiHandler;
import com.dorletix.android.corerest.util.GsonProvider;
import com.dorletix.android.libshijiebang.pojo.TripDemoInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TripDemoInfoHandler extends BaseApiHandler {

    @Override
    protected void onJsonSuccess(JSONObject dataObj) throws JSONException {
        // optJSONArray returns null when the key is absent or not an array; both that and an empty
        // array skip every callback.
        JSONArray jsonArray = dataObj.optJSONArray("trips");
        if (jsonArray != null && jsonArray.length() > 0) {
            // Only the first trip is used; the cast expects that entry to be a JSON object.
            JSONObject tripJson = (JSONObject) jsonArray.get(0);
            getJsonValues(tripJson);
        }
    }

    /**
     * A null argument does nothing, so neither hook fires.
     */
    public void getJsonValues(JSONObject tripJson) {
        if (tripJson != null) {
            TripDemoInfo tripInfo = GsonProvider.getInstance().getGson().fromJson(tripJson.toString(), TripDemoInfo.class);
            onSuccess(tripInfo);
            // Runs after onSuccess, so the parsed object is delivered before the raw JSON is
            // offered for caching.
            onCacheData(tripJson);
        }
    }

    public void onCacheData(JSONObject tripJson) {

    }

    public void onSuccess(TripDemoInfo tripInfo) {
    }

    public void onFailure(Throwable error,
                          String content) {
        super.onFailure(error, content);

    }
}
