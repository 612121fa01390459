/*
 * Parses a JSON object response into a single UnFinishOrder with the shared Gson and passes it to
 * onUnfinishedOrder; the class is abstract without abstract methods, so it must be subclassed to
 * be used.
 */
package com.dorletix.android.libshijiebang.callback;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorletix.android.corerest.handler.BaseApiHandler;
import com.dorletix.android.corerest.util.GsonProvider;
import com.dorletix.android.libshijiebang.pojo.UnFinishOrder;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Des: 获取未完成订单
 */
public abstract class UnfinishedOrderCallback extends BaseApiHandler
{

	@Override
	protected void onJsonSuccess(JSONObject response) throws JSONException
	{
		super.onJsonSuccess(response);

		if (null != response)
		{
			Gson gson = GsonProvider.getInstance().getGson();
			// A TypeToken for this non-generic type gives the same result as UnFinishOrder.class.
			Type type = new TypeToken<UnFinishOrder>()
			{
			}.getType();
			UnFinishOrder unFinishOrder = gson.fromJson(response.toString(), type);
			onUnfinishedOrder(unFinishOrder);
		}
	}

	public void onUnfinishedOrder(UnFinishOrder unFinishOrder)
	{

	}
}
