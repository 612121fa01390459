/*
 * Reads the integer isFavorite field from a successful JSON object response and passes it to
 * onFavoriteLoaded; getInt throws JSONException when the field is missing or not numeric.
 */
package com.dorletix.android.libshijiebang.callback;

import com.dorletix.android.corerest.handler.BaseApiHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Des: if is favorite
 */
public class FavoriteCallback extends BaseApiHandler
{

	@Override
	protected void onJsonSuccess(JSONObject response) throws JSONException
	{
		super.onJsonSuccess(response);
		if (null != response)
		{
			int isfav = response.getInt("isFavorite");
			onFavoriteLoaded(isfav);
		}
	}

	public void onFavoriteLoaded(int isFavorite)
	{
	}
}
