/*
 * Turns a JSON array of shared points of interest into ShareDOAPOAMode objects for
 * onSharePoisLoaded, without calling super.onJsonSuccess for array responses.
 */
package com.dorletix.android.libshijiebang.callback;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorletix.android.corerest.handler.BaseApiHandler;
import com.dorletix.android.corerest.util.GsonProvider;
import com.dorletix.android.libshijiebang.pojo.sns.ShareDOAPOAMode;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Des: shared poi
 */
public class SharePoiCallback extends BaseApiHandler
{
	@Override
	public void onJsonSuccess(JSONArray response) throws JSONException
	{
		Gson gson = GsonProvider.getInstance().getGson();
		Type type = new TypeToken<ArrayList<ShareDOAPOAMode>>()
		{
		}.getType();
		// String.valueOf turns a null array into the text null, which Gson parses to a null list,
		// so onSharePoisLoaded can receive null.
		ArrayList<ShareDOAPOAMode> pois = gson.fromJson(String.valueOf(response), type);
		onSharePoisLoaded(pois);
	}

	@Override
	public void onFailure(Throwable error, String content)
	{
		super.onFailure(error, content);
	}

	public void onSharePoisLoaded(ArrayList<ShareDOAPOAMode> pois)
	{
	}
}
