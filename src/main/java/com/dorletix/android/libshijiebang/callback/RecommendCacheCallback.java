/*
 * Stores a successful JSON array response as text in the app's private recommend cache file once
 * the base handler has seen it; no data is passed to callers.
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
 * Des: 缓存回调
 */
public class RecommendCacheCallback extends BaseApiHandler
{
	@Override
	public void onJsonSuccess(JSONArray response) throws JsonSyntaxException, JSONException
	{
		super.onJsonSuccess(response);

		// 保存数据到本地文件
		FileUtils.writePrivateFile(response.toString(), CommonUtils.getRecommendCachePath(AppContext.getContext()));
	}
}
