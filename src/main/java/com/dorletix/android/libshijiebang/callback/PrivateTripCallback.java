/*
 * Deserializes a JSON array of trips into MinePrivateTripMode objects for onTripsLoaded, and on
 * failure forwards the raw content string to onErrorMessage after the base handler runs.
 */
package com.dorletix.android.libshijiebang.callback;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dorletix.android.corerest.handler.BaseApiHandler;
import com.dorletix.android.corerest.util.GsonProvider;
import com.dorletix.android.libshijiebang.pojo.MinePrivateTripMode;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Des: private user's trip
 */
public class PrivateTripCallback extends BaseApiHandler
{

	@Override
	public void onJsonSuccess(JSONArray response) throws JsonSyntaxException, JSONException
	{
		super.onJsonSuccess(response);
		Gson gson = GsonProvider.getInstance().getGson();
		Type type = new TypeToken<ArrayList<MinePrivateTripMode>>()
		{
		}.getType();
		// String.valueOf gives the array's JSON text, and the TypeToken keeps the ArrayList
		// element type so Gson builds trip objects rather than maps.
		ArrayList<MinePrivateTripMode> trips = gson.fromJson(String.valueOf(response), type);
		onTripsLoaded(trips);
	}

	@Override
	public void onFailure(Throwable error, String content)
	{
		super.onFailure(error, content);
		// Base failure handling runs first, then the subclass receives content as it was passed
		// in.
		onErrorMessage(content);
	}

	public void onErrorMessage(String content)
	{
	}

	public void onTripsLoaded(ArrayList<MinePrivateTripMode> trips)
	{
	}
}
