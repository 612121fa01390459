/*
 * Deserializes a JSON array response into a List of SelectMoreItemModel after the base handler
 * runs and hands it to onItemsLoaded.
 */
package com.dorletix.android.libshijiebang.callback;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dorletix.android.corerest.handler.BaseApiHandler;
import com.dorletix.android.corerest.util.GsonProvider;
import com.dorletix.android.libshijiebang.pojo.recommend.SelectMoreItemModel;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Des: select more
 */
public class SelectMoreCallback extends BaseApiHandler
{
	@Override
	public void onJsonSuccess(JSONArray response) throws JsonSyntaxException, JSONException
	{
		super.onJsonSuccess(response);
		Gson gson = GsonProvider.getInstance().getGson();
		// The TypeToken keeps the List element type at runtime so Gson builds SelectMoreItemModel
		// objects.
		Type listType = new TypeToken<List<SelectMoreItemModel>>()
		{
		}.getType();
		// Elements keep their array order; a malformed item makes Gson throw JsonSyntaxException
		// out of this method.
		List<SelectMoreItemModel> datas = gson.fromJson(response.toString(), listType);

		onItemsLoaded(datas);
	}

	public void onItemsLoaded(List<SelectMoreItemModel> datas)
	{
	}

}
