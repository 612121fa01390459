/*
 * Turns a successful JSON object response into a ContinentAndThemeModel with the shared Gson
 * instance and delivers it through onThemeLoaded, while failures go straight to the base handler.
 */
package com.dorletix.android.libshijiebang.callback;

import com.google.gson.Gson;
import com.dorletix.android.corerest.handler.BaseApiHandler;
import com.dorletix.android.corerest.util.GsonProvider;
import com.dorletix.android.libshijiebang.pojo.ContinentAndThemeModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Des: 大洲主题数据
 */
public class ContinentThemeCallback extends BaseApiHandler
{

	@Override
	protected void onJsonSuccess(JSONObject response) throws JSONException
	{
		super.onJsonSuccess(response);

		if (null != response)
		{
			Gson gson = GsonProvider.getInstance().getGson();
			ContinentAndThemeModel theme = gson.fromJson(response.toString(), ContinentAndThemeModel.class);
			// The hook is skipped when Gson yields no model, so onThemeLoaded never receives null.
			if (null != theme)
			{
				onThemeLoaded(theme);
			}
		}

	}

	@Override
	public void onFailure(Throwable error, String content)
	{
		super.onFailure(error, content);
	}

	public void onThemeLoaded(ContinentAndThemeModel result)
	{
	}
}
