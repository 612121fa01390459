/*
 * Reads the "trip_appointments" array from a JSON object response and converts it into
 * ProductModel items with the shared Gson. The list goes to the overridable onProductsLoaded hook.
 * A request failure reaches the onError hook with the raw output text.
 */
package com.dorletix.android.dorletix.trip.controller.remote;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorletix.android.corerest.handler.BaseApiHandler;
import com.dorletix.android.corerest.util.GsonProvider;
import com.dorletix.android.dorletix.trip.controller.intentmodel.ProductModel;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductListHandler extends BaseApiHandler {
	@Override
	protected void onJsonSuccess(JSONObject jsonRet) throws JSONException {
		super.onJsonSuccess(jsonRet);
		// get throws JSONException when the key is absent, and the cast throws ClassCastException
		// when the key holds something other than an array.
		JSONArray productsArray = (JSONArray) jsonRet.get("trip_appointments");
		Gson gson = GsonProvider.getInstance().getGson();
		Type listType = new TypeToken<ArrayList<ProductModel>>() {
		}.getType();
		// String.valueOf turns the array back into its JSON text for Gson.
		ArrayList<ProductModel> products = gson.fromJson(String.valueOf(productsArray), listType);
		onProductsLoaded(products);
	}

	@Override
	public void onFailure(Throwable error, String output) {
		super.onFailure(error, output);
		onError(output);
	}

	public void onProductsLoaded(ArrayList<ProductModel> products) {

	}

	public void onError(String output) {

	}
}
