package com.dorletix.android.libshijiebang.callback;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dorletix.android.corerest.handler.BaseApiHandler;
import com.dorletix.android.corerest.util.GsonProvider;
import com.dorletix.android.libshijiebang.pojo.recommend.NewRecommendModel;
import com.dorletix.android.libshijiebang.pojo.recommend.RecommendModelV4;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Des: 推荐列表数据
 */
public class RecommendListCallback extends BaseApiHandler
{

	/**
	 * Builds a RecommendModelV4 for onRecommendListLoaded from either response shape: a JSON array
	 * becomes its list of NewRecommendModel items, while a JSON object is parsed whole.
	 */
	@Override
	public void onJsonSuccess(JSONArray response) throws JsonSyntaxException, JSONException
	{
		super.onJsonSuccess(response);
		// The model is created before the length check, so a null or empty array still reaches the
		// hook, with list not assigned here.
		RecommendModelV4 recommendModelV4 = new RecommendModelV4();
		if (response != null && response.length() > 0)
		{
			Gson gson = GsonProvider.getInstance().getGson();
			ArrayList<NewRecommendModel> lists = gson.fromJson(response.toString(),
					new TypeToken<List<NewRecommendModel>>()
					{
					}.getType());

			recommendModelV4.list = lists;
		}
		// size is set to 0 for array responses whatever the item count; three parsed items still
		// give size 0.
		recommendModelV4.size = 0;
		onRecommendListLoaded(recommendModelV4);
	}

	@Override
	public void onFailure(Throwable error, String content)
	{
		super.onFailure(error, content);
	}

	/**
	 * 成功回调
	 *
	 * @param result
	 */
	public void onRecommendListLoaded(RecommendModelV4 result)
	{

	}

	@Override
	protected void onJsonSuccess(JSONObject response) throws JSONException
	{
		super.onJsonSuccess(response);
		// For object responses size and list come from the JSON fields rather than being set in
		// code.
		if (null != response)
		{
			Gson gson = GsonProvider.getInstance().getGson();
			RecommendModelV4 recommendModelV4 = gson.fromJson(response.toString(), RecommendModelV4.class);
			onRecommendListLoaded(recommendModelV4);
		}
	}
}
