/*
 * Reads totalFavorite from a JSON object response and passes it to onTotalFavorite as a string,
 * with 0 when the field is missing or not numeric.
 */
package com.dorletix.android.libshijiebang.callback;

import com.google.gson.JsonSyntaxException;
import com.dorletix.android.corerest.handler.BaseApiHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Des: total favorite
 */
public class TotalFavoriteCallback extends BaseApiHandler
{
	@Override
	protected void onJsonSuccess(JSONObject response) throws JSONException
	{
		// Exceptions are printed and swallowed, so on a parse error no hook runs and the base
		// handler is not told.
		try
		{
			parseTotalFavorite(response);
		}
		catch (JsonSyntaxException e)
		{
			e.printStackTrace();
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	private void parseTotalFavorite(JSONObject response) throws JsonSyntaxException, JSONException
	{
		// For example, totalFavorite 12 becomes the string 12.
		String totalFav = String.valueOf(response.optInt("totalFavorite", 0));
		onTotalFavorite(totalFav);
	}

	public void onTotalFavorite(String totalFav)
	{
	}
}
