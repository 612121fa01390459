/*
 * Converts a top-level JSON array of trip progress entries into TripProgressDetailInfo objects,
 * keeping each entry's raw JSON string on the object. The list goes to onSJBSuccess, which
 * subclasses override.
 */
package com.dorletix.android.libshijiebang.Handler;

import com.google.gson.JsonSyntaxException;
import com.dorletix.android.corerest.util.GsonProvider;
import com.dorletix.android.libshijiebang.pojo.TripProgressDetailInfo;
import com.dorletix.android.dorletixBase.rest.DorletixAPIHandler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TripProgressListHandler extends DorletixAPIHandler {

    @Override
    public void onJsonSuccess(JSONArray jsonArray) throws JsonSyntaxException, JSONException {
        super.onJsonSuccess(jsonArray);

        getJsonValue(jsonArray);
    }

    /**
     * A null or empty array passes null to onSJBSuccess, not an empty list, so the hook must check
     * for null.
     */
    private void getJsonValue(JSONArray jsonArray) {
        ArrayList<TripProgressDetailInfo> mTripProgressList = null;
        if (jsonArray != null && jsonArray.length() > 0) {
            mTripProgressList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {

                TripProgressDetailInfo mProgressDetailInfo = new TripProgressDetailInfo();
                // optJSONObject gives null for entries that are not objects, and those are
                // skipped; for example, [obj, 5, obj] yields a list of two.
                JSONObject mJSONObject = jsonArray.optJSONObject(i);
                if (mJSONObject != null) {
                    mProgressDetailInfo = GsonProvider.getInstance().getGson().fromJson(mJSONObject.toString(), TripProgressDetailInfo.class);
                    // Keeps the entry's original JSON next to the parsed fields.
                    mProgressDetailInfo.jsonCache = mJSONObject.toString();
                    mTripProgressList.add(mProgressDetailInfo);
                }
            }
        }
        onSJBSuccess(mTripProgressList);
    }

    protected void onSJBSuccess(ArrayList<TripProgressDetailInfo> _tripProgressList) {
    }
}
