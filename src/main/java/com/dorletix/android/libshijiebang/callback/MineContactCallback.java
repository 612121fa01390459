/*
 * Deserializes a JSON array response into a list of MineContact with the shared Gson and passes it
 * to onContactsLoaded; object responses and failures only reach the base handler.
 */
package com.dorletix.android.libshijiebang.callback;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dorletix.android.corerest.handler.BaseApiHandler;
import com.dorletix.android.corerest.util.GsonProvider;
import com.dorletix.android.libshijiebang.pojo.MineContact;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Des: mine contact
 */
public class MineContactCallback extends BaseApiHandler
{

	@Override
	public void onJsonSuccess(JSONArray response) throws JsonSyntaxException, JSONException
	{
		super.onJsonSuccess(response);
		Gson gson = GsonProvider.getInstance().getGson();
		// The anonymous TypeToken subclass keeps the generic List<MineContact> type at runtime,
		// which Gson needs to build MineContact elements instead of plain maps.
		Type listType = new TypeToken<List<MineContact>>()
		{
		}.getType();
		// Elements keep their array order, and an empty array gives an empty list.
		ArrayList<MineContact> contacts = gson.fromJson(response.toString(), listType);

		onContactsLoaded(contacts);
	}

	@Override
	public void onFailure(Throwable error, String content)
	{
		super.onFailure(error, content);
	}

	@Override
	protected void onJsonSuccess(JSONObject response) throws JSONException
	{
		super.onJsonSuccess(response);
	}

	public void onContactsLoaded(ArrayList<MineContact> datas)
	{
	}
}
