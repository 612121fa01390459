/*
 * Caches a successful JSON array response by writing its text to the app's private continent cache
 * file after the base handler has run; nothing is handed back to callers.
 */
package com.dorletix.android.libshijiebang.callback;

import com.google.gson.JsonSyntaxException;
import com.dorletix.android.common.utils.AppContext;
import com.dorletix.android.common.utils.CommonUtils;
import com.dorletix.android.common.utils.FileUtils;
import com.dorletix.android.corerest.handler.BaseApiHandler;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Des: 主题接口缓存
 */
public class ContinentCacheCallback extends BaseApiHandler
{
	@Override
	public void onJsonSuccess(JSONArray response) throws JsonSyntaxException, JSONException
	{
		super.onJsonSuccess(response);

		FileUtils.writePrivateFile(response.toString(), CommonUtils.getContinentCachePath(AppContext.getContext()));
	}
}
