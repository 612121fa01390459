/*
 * Parses a successful JSON array response into city models with Gson and hands the list to
 * onCitiesParsed, which subclasses override to receive it; a null array skips parsing and the
 * callback entirely.
 */
package com.dorletix.android.dorletix.trip.controller.remote;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dorletix.android.corerest.handler.BaseApiHandler;
import com.dorletix.android.corerest.util.GsonProvider;
import com.dorletix.android.dorletix.trip.model.CityModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class CityListHandler extends BaseApiHandler {

    @Override
    public void onJsonSuccess(JSONArray data) throws JsonSyntaxException, JSONException {
        super.onJsonSuccess(data);
        if (null != data) {
            // TypeToken keeps the generic List<CityModel> type at runtime, so Gson builds
            // CityModel elements instead of plain maps.
            Type type = new TypeToken<List<CityModel>>() {
            }.getType();
            onCitiesParsed((ArrayList<CityModel>) GsonProvider.getInstance().getGson().fromJson(data.toString(), type));
        }
    }

    /**
     * 获取的城市列表
     */
    public void onCitiesParsed(ArrayList<CityModel> cities) {
    }
}
