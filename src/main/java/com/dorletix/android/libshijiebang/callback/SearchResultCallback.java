/*
 * Parses a JSON object response into APlanSearchResult and passes its locations list to
 * onLocationsLoaded; parse errors and a null result go to onFailure, which this class overrides to
 * do nothing, so subclasses must override it to see them.
 */
package com.dorletix.android.libshijiebang.callback;

import com.google.gson.Gson;
import com.dorletix.android.corerest.handler.BaseApiHandler;
import com.dorletix.android.corerest.util.GsonProvider;
import com.dorletix.android.libshijiebang.pojo.APlanSearchResult;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 搜索结果数据回调
 */
public class SearchResultCallback extends BaseApiHandler
{
	@Override
	public void onJsonSuccess(JSONObject jsonObject)
	{

		APlanSearchResult result = null;
		try
		{
			Gson gson = GsonProvider.getInstance().getGson();
			result = gson.fromJson(jsonObject.toString(), APlanSearchResult.class);
		}
		catch (Exception e)
		{
			// The result stays null here, so report the parse failure once and stop.
			onFailure(e, "Gson解析失败");
			return;
		}

		if (result != null)
		{
			onLocationsLoaded(result.locations);
		}
		else
		{
			// error is null on this path, so an onFailure override must not assume a Throwable.
			onFailure(null, "返回为null");
		}
	}

	public void onLocationsLoaded(ArrayList<APlanSearchResult.SearchLocation> locations)
	{
	}

	@Override
	public void onFailure(Throwable error, String content)
	{

	}

}
