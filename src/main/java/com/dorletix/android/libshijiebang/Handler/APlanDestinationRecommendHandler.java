/*
 * Turns a JSON array reply into a list of APlanRecommend with the shared Gson instance and passes
 * it to onSuccess, which subclasses override to receive the destinations.
 */
package com.dorletix.android.libshijiebang.Handler;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dorletix.android.corerest.handler.BaseApiHandler;
import com.dorletix.android.corerest.util.GsonProvider;
import com.dorletix.android.libshijiebang.pojo.APlanRecommend;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * Reply of /super/location/guide/: the recommended destinations.
 */
public class APlanDestinationRecommendHandler extends BaseApiHandler {

    @Override
    public void onJsonSuccess(JSONArray jsonArray) throws JsonSyntaxException, JSONException {
        super.onJsonSuccess(jsonArray);
        // The anonymous TypeToken keeps the generic element type, so Gson builds APlanRecommend
        // items; an array that does not match throws JsonSyntaxException to the caller.
        ArrayList<APlanRecommend> destinations = GsonProvider.getInstance().getGson().fromJson(
                jsonArray.toString(), new TypeToken<ArrayList<APlanRecommend>>() {
                }.getType());
        onSuccess(destinations);
    }

    /**
     * Empty by default; an empty reply array arrives here as an empty list.
     */
    public void onSuccess(ArrayList<APlanRecommend> destinations) {
    }
}
