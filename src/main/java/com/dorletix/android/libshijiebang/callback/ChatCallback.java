/*
 * Reads a chat id and type from a successful JSON object response and passes them to onChatLoaded,
 * which subclasses override; a null response skips the hook.
 */
package com.dorletix.android.libshijiebang.callback;

import com.dorletix.android.dorletixBase.callback.ErrorHandlingCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatCallback extends ErrorHandlingCallback
{

	@Override
	protected void onJsonSuccess(JSONObject response) throws JSONException
	{
		super.onJsonSuccess(response);
		if (null != response)
		{
			onChatLoaded(response.getLong("chatId"), response.getInt("type"));
		}
	}

	public void onChatLoaded(long chatId, int type)
	{

	}
}
