/*
 * After the DorletixAPIHandler base has seen the reply, parses a JSON array into
 * TripProgressDetail objects with the shared Gson instance and hands the list to onSJBSuccess,
 * which subclasses override.
 */
package com.dorletix.android.libshijiebang.Handler;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dorletix.android.corerest.util.GsonProvider;
import com.dorletix.android.dorletixBase.rest.DorletixAPIHandler;
import com.dorletix.android.libshijiebang.pojo.TripProgressDetail;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * Reply of /route/detail/v2/: the progress steps of an order, like TripProgressListHandler.
 */
public class OrderProgressDetailHandler extends DorletixAPIHandler {

    @Override
    public void onJsonSuccess(JSONArray jsonArray) throws JsonSyntaxException, JSONException {
        super.onJsonSuccess(jsonArray);
        // The anonymous TypeToken keeps the element type for Gson; an array that does not match
        // throws JsonSyntaxException to the caller.
        ArrayList<TripProgressDetail> details = GsonProvider.getInstance().getGson().fromJson(
                jsonArray.toString(), new TypeToken<ArrayList<TripProgressDetail>>() {
                }.getType());
        onSJBSuccess(details);
    }

    /**
     * Empty by default; an empty reply array arrives here as an empty list.
     */
    protected void onSJBSuccess(ArrayList<TripProgressDetail> details) {
    }
}
