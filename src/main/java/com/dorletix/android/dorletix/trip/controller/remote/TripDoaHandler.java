/*
 * Pulls the "doas" array out of a JSON object response, deserializes it into TripDoaInfo items
 * with the shared Gson, and delivers the list to onDoasLoaded, an empty hook for subclasses. The
 * failure override only defers to the base class, so no hook runs on error.
 */
package com.dorletix.android.dorletix.trip.controller.remote;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorletix.android.corerest.handler.BaseApiHandler;
import com.dorletix.android.corerest.util.GsonProvider;
import com.dorletix.android.dorletix.trip.model.TripDoaInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TripDoaHandler extends BaseApiHandler {
    @Override
    protected void onJsonSuccess(JSONObject jsonRet) throws JSONException {
        super.onJsonSuccess(jsonRet);
        Gson gson = GsonProvider.getInstance().getGson();
        Type listType = new TypeToken<List<TripDoaInfo>>() {
        }.getType();
        // getJSONArray throws JSONException when "doas" is missing or is not an array, and the
        // hook is then skipped.
        onDoasLoaded((ArrayList<TripDoaInfo>) gson.fromJson(jsonRet.getJSONArray("doas").toString()
            , listType));
    }

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
    }

    public void onDoasLoaded(ArrayList<TripDoaInfo> tripDoaInfos) {
    }
}
