/*
 * Parses a JSON array of continents, each holding its countries, into APlanContinent objects and
 * reports them twice: once as a flat list of every country, once as the continent list. A null or
 * empty array triggers neither hook, and the base handler is not called for arrays.
 */
package com.dorletix.android.libshijiebang.callback;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.dorletix.android.corerest.handler.BaseApiHandler;
import com.dorletix.android.corerest.util.GsonProvider;
import com.dorletix.android.libshijiebang.pojo.APlanContinent;
import com.dorletix.android.libshijiebang.pojo.APlanCountry;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Des: 大洲与国家数据
 */
public class PlanContinentCallback extends BaseApiHandler {

    @Override
    public void onJsonSuccess(JSONArray response) throws JsonSyntaxException, JSONException {
        if (response != null && response.length() > 0) {
            ArrayList<APlanCountry> countries = new ArrayList<>();
            ArrayList<APlanContinent> allContinents = new ArrayList<>();
            JSONObject jsonObject = null;
            APlanContinent continent = null;
            for (int i = 0; i < response.length(); i++) {
                jsonObject = response.getJSONObject(i);
                continent = parseContinent(jsonObject);
                allContinents.add(continent);
                // Countries are appended in continent order; for continent A with 2 countries and
                // B with 3, the flat list holds A's two then B's three, 5 in total.
                countries.addAll(continent.countries);
            }
            // Within this method onCountriesLoaded runs before onContinentsLoaded.
            onCountriesLoaded(countries);
            onContinentsLoaded(allContinents);
        }
    }

    /**
     * Each element is serialized back to text and parsed on its own with the shared Gson instance.
     */
    private APlanContinent parseContinent(JSONObject jsonObject) throws JsonSyntaxException, JSONException {
        Gson gson = GsonProvider.getInstance().getGson();
        APlanContinent aPlanContinent = gson.fromJson(jsonObject.toString(), APlanContinent.class);
        return aPlanContinent;
    }

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
    }

    /**
     * to be override
     *
     * @param datas -- ArrayList&lt;APlanCountry&gt;
     */
    public void onCountriesLoaded(ArrayList<APlanCountry> datas) {

    }

    /**
     * to be override
     *
     * @param datas -- 大洲列表
     */
    public void onContinentsLoaded(ArrayList<APlanContinent> datas) {

    }

}
