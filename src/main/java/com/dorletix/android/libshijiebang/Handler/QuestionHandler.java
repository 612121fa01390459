/*
 * Turns a response's "questions" array into a list of QuestionUser objects with Gson and hands
 * that list, plus the "domain" string, to the onSuccess hook that subclasses override. A JSON or
 * Gson parse failure is turned into a JSONException thrown from onJsonSuccess, so the hook only
 * runs when the whole array parses.
 */
package com.dorletix.android.libshijiebang.Handler;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dorletix.android.corerest.handler.BaseApiHandler;
import com.dorletix.android.corerest.util.GsonProvider;
import com.dorletix.android.libshijiebang.pojo.QuestionUser;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QuestionHandler extends BaseApiHandler {

    /**
     * Parse errors are printed here and rethrown as JSONException, so a missing "questions" array
     * or a malformed entry is reported as a failure and onSuccess is never reached.
     */
    @Override
    protected void onJsonSuccess(JSONObject dataObj) throws JSONException {
        try {
            getJsonValue(dataObj);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            throw new JSONException(String.valueOf(e.getMessage()));
        } catch (JSONException e) {
            e.printStackTrace();
            throw e;
        }
    }

    private void getJsonValue(JSONObject jsonObject) throws JsonSyntaxException, JSONException {
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // QuestionUser items rather than plain maps.
        Type listType = new TypeToken<List<QuestionUser>>() {
        }.getType();

        // getJSONArray throws JSONException when "questions" is absent or not an array, which ends
        // the call before onSuccess.
        ArrayList<QuestionUser> questionUsers = GsonProvider.getInstance().getGson().fromJson(jsonObject.getJSONArray("questions").toString(), listType);
        // optString yields an empty string rather than null when "domain" is missing, so onSuccess
        // always gets a non-null domain.
        String domain = jsonObject.optString("domain");
        onSuccess(questionUsers, domain);
    }

    /**
     * Empty hook for subclasses; it runs at most once per response, after the list has been built.
     */
    public void onSuccess(ArrayList<QuestionUser> questionUsers, String domain) {
    }
}
