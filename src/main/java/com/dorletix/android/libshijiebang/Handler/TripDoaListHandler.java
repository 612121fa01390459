/*
 * Turns the "doas" array of a successful response into a list of TripDoaInfo objects with Gson and
 * passes it to onSuccess. A missing array stops processing with a JSONException before the hook
 * runs.
 */
package com.dorletix.android.libshijiebang.Handler;

import com.google.gson.reflect.TypeToken;
import com.dorletix.android.corerest.handler.BaseApiHandler;
import com.dorletix.android.corerest.util.GsonProvider;
import com.dorletix.android.libshijiebang.pojo.TripDoaInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TripDoaListHandler extends BaseApiHandler {

    @Override
    protected void onJsonSuccess(JSONObject dataObj) throws JSONException {
        super.onJsonSuccess(dataObj);

        // The TypeToken keeps the List<TripDoaInfo> element type, so Gson creates TripDoaInfo
        // items.
        Type listType = new TypeToken<List<TripDoaInfo>>() {
        }.getType();

        // getJSONArray throws when "doas" is absent or not an array, and that exception leaves
        // onJsonSuccess.
        ArrayList<TripDoaInfo> mTripDoaInfos = GsonProvider.getInstance().getGson().fromJson(dataObj.getJSONArray("doas").toString(), listType);
        onSuccess(mTripDoaInfos);
    }

    public void onSuccess(ArrayList<TripDoaInfo> mTripDoaInfos) {

    }

    public void onFailure(Throwable error,
                          String content) {
        super.onFailure(error, content);

    }
}
