/*
 * Extracts the questions array and the optional domain string from a JSON object response, turns
 * the array into QuestionUser objects and delivers both to onQuestionsLoaded; super.onJsonSuccess
 * is not called.
 */
package com.dorletix.android.libshijiebang.callback;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dorletix.android.corerest.handler.BaseApiHandler;
import com.dorletix.android.corerest.util.GsonProvider;
import com.dorletix.android.libshijiebang.pojo.QuestionUser;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Des: 问答数据
 */
public class QuestionCallback extends BaseApiHandler
{
	@Override
	protected void onJsonSuccess(JSONObject response) throws JSONException
	{
		// Parse errors are passed on to the base handler as JSONException.
		try
		{
			parseQuestions(response);
		}
		catch (JsonSyntaxException e)
		{
			e.printStackTrace();
			// Only the message survives the rewrap, so the Gson stack trace is printed here before
			// it is lost.
			throw new JSONException(e.getMessage());
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			throw e;
		}
	}

	private void parseQuestions(JSONObject response) throws JsonSyntaxException, JSONException
	{
		Gson gson = GsonProvider.getInstance().getGson();
		Type type = new TypeToken<List<QuestionUser>>()
		{
		}.getType();

		// getJSONArray throws JSONException when questions is missing or not an array, so that
		// case fails the request.
		JSONArray array = response.getJSONArray("questions");
		// optString gives an empty string rather than null when domain is absent.
		String domain = response.optString("domain");
		ArrayList<QuestionUser> questions = gson.fromJson(array.toString(), type);
		onQuestionsLoaded(questions, domain);
	}

	public void onQuestionsLoaded(ArrayList<QuestionUser> questions, String domain)
	{

	}
}
