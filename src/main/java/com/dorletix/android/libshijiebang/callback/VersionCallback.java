/*
 * Reads version and imageUrl from a JSON object response and passes them to onVersionLoaded, while
 * array responses only reach the base handler.
 */
package com.dorletix.android.libshijiebang.callback;

import com.google.gson.JsonSyntaxException;
import com.dorletix.android.corerest.handler.BaseApiHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Des: check version
 */
public class VersionCallback extends BaseApiHandler
{
	@Override
	public void onJsonSuccess(JSONArray response) throws JsonSyntaxException, JSONException
	{
		super.onJsonSuccess(response);
	}


	/**
	 * 版本信息回调
	 *
	 * @param newerVersion
	 * @param url
	 */
	public void onVersionLoaded(int newerVersion, String url)
	{

	}

	@Override
	protected void onJsonSuccess(JSONObject response) throws JSONException
	{
		super.onJsonSuccess(response);
		if(null!=response){
			// get throws JSONException when a key is missing, and the casts need version to be an
			// integer and imageUrl a string or ClassCastException follows.
			onVersionLoaded((Integer) response.get("version"), (String) response.get("imageUrl"));
		}
	}
}
