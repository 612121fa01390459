package com.dorletix.android.dorletix.ui.recommend.controller;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dorletix.android.corerest.handler.BaseApiHandler;
import com.dorletix.android.corerest.util.GsonProvider;
import com.dorletix.android.libshijiebang.pojo.NameValueBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * API handler that parses a JSON array response into NameValueBean objects and passes them to
 * onNameValuesLoaded, which subclasses override; the base version does nothing.
 */
public class NameValueListCallback extends BaseApiHandler {

    @Override
    public void onJsonSuccess(JSONArray response) throws JsonSyntaxException, JSONException {
        super.onJsonSuccess(response);

        Type collectionType = new TypeToken<List<NameValueBean>>() {
        }.getType();
        // Assigning to ArrayList works because Gson builds an ArrayList when asked for a List
        // type.
        ArrayList<NameValueBean> data = GsonProvider.getInstance().getGson().fromJson(response.toString(), collectionType);

        onNameValuesLoaded(data);
    }


    public void onNameValuesLoaded(ArrayList<NameValueBean> nameValueBeens) {
    }
}
