/*
 * Turns a JSON array reply into a list of APlanContinent with the shared Gson instance and passes
 * it to onSuccess2, which subclasses override to receive the list.
 */
package com.dorletix.android.libshijiebang.Handler;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dorletix.android.corerest.handler.BaseApiHandler;
import com.dorletix.android.corerest.util.GsonProvider;
import com.dorletix.android.libshijiebang.pojo.APlanContinent;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * Reply of /super/countries/: the continents with their countries.
 */
public class APlanCountriesHandler extends BaseApiHandler {

    @Override
    public void onJsonSuccess(JSONArray jsonArray) throws JsonSyntaxException, JSONException {
        super.onJsonSuccess(jsonArray);
        // The anonymous TypeToken keeps the generic element type, so Gson builds APlanContinent
        // items; an array that does not match throws JsonSyntaxException out of this method.
        ArrayList<APlanContinent> continents = GsonProvider.getInstance().getGson().fromJson(
                jsonArray.toString(), new TypeToken<ArrayList<APlanContinent>>() {
                }.getType());
        onSuccess2(continents);
    }

    /**
     * Empty by default, so nothing happens unless a subclass overrides it.
     */
    public void onSuccess2(ArrayList<APlanContinent> continents) {
    }
}
