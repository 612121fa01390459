/*
 * Deserializes a JSON array response into HomeListItemModel items with the shared Gson and passes
 * the list to onListLoaded. That method is empty here and exists to be overridden; failures are
 * left to the base handler.
 */
package com.dorletix.android.dorletix.trip.controller.remote;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dorletix.android.corerest.handler.BaseApiHandler;
import com.dorletix.android.corerest.util.GsonProvider;
import com.dorletix.android.libshijiebang.pojo.recommend.HomeListItemModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class HomeListHandler extends BaseApiHandler {

	@Override
	public void onJsonSuccess(JSONArray array) throws JsonSyntaxException, JSONException {
		super.onJsonSuccess(array);
		if (array != null) {
			Gson gson = GsonProvider.getInstance().getGson();
			Type listType = new TypeToken<List<HomeListItemModel>>() {
			}.getType();
			// The cast to ArrayList holds because Gson builds a value declared as List as an
			// ArrayList by default.
			ArrayList<HomeListItemModel> items = (ArrayList<HomeListItemModel>) gson.fromJson(
					array.toString(), listType);
			onListLoaded(items);
		}
	}

	public void onListLoaded(ArrayList<HomeListItemModel> items) {

	}
}
