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
        // Only the first trip is used. A missing or empty "trips" array means neither onSuccess
        // nor onCacheData is called.
        JSONArray jsonArray = dataObj.optJSONArray("trips");
        if (jsonArray != null && jsonArray.length() > 0) {
            JSONObject obj = (JSONObject) jsonArray.get(0);
            getJsonValues(obj);
        }
    }

    public void getJsonValues(JSONObject obj) {
        if (obj != null) {
            TripDemoInfo tripInfo = GsonProvider.getInstance().getGson().fromJson(obj.toString(), TripDemoInfo.class);
            onSuccess(tripInfo);
            // onCacheData receives the raw object only after onSuccess has returned.
            onCacheData(obj);
        }
    }

    public void onCacheData(JSONObject obj) {

    }

    public void onSuccess(TripDemoInfo tripInfo) {
    }

    public void onFailure(Throwable error,
                          String content) {
        super.onFailure(error, content);

    }
}
