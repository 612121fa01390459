/*
 * Parses a JSON array of detail entries for one id into a CPlanDetail and reports the outcome
 * through the supplied ResultCallback, not the event bus. The raw array is cached under
 * "poadetail" plus the id. Each parsed entry is then enriched by TripUtils.parseTips from its
 * matching JSON object. The callback gets code 0 with the detail, code 3 for an empty array, or
 * code 1 with the error when the request fails.
 */
package com.dorletix.android.dorletix.trip.controller.remote;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dorletix.android.common.utils.AppContext;
import com.dorletix.android.common.utils.DataCache;
import com.dorletix.android.corerest.handler.BaseApiHandler;
import com.dorletix.android.dorletix.trip.controller.api.ResultCallback;
import com.dorletix.android.dorletix.trip.controller.api.TripJsonParser;
import com.dorletix.android.dorletix.trip.controller.typeicon.TripUtils;
import com.dorletix.android.dorletix.trip.model.CPlanDetail;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 行程计划里面的Poa详情数据
 */
public class CPlanDetailHandler extends BaseApiHandler {

    public String poaId;

    public ResultCallback<CPlanDetail> callback;

    public CPlanDetailHandler(String poaId, ResultCallback<CPlanDetail> callback) {
        super();
        this.poaId = poaId;
        this.callback = callback;
    }

    @Override
    public void onJsonSuccess(JSONArray array) throws JsonSyntaxException, JSONException {
        CPlanDetail planDetail = new CPlanDetail();
        // Caching runs before the emptiness check, so an empty array is stored as well.
        DataCache.get(AppContext.getContext()).put("poadetail" + poaId, array.toString());
        if (array != null && array.length() > 0) {
            Type listType = new TypeToken<List<CPlanDetail.DetailContent>>() {
            }.getType();
            planDetail.dataList =
                (java.util.ArrayList<CPlanDetail.DetailContent>) TripJsonParser.fromJson(array.toString(), listType);
            int length = array.length();
            for (int i = 0; i < length; i++) {
                JSONObject itemJson = (JSONObject) array.get(i);
                // Entries are paired by index: the i-th JSON object feeds tips into the i-th
                // parsed DetailContent. This relies on the parsed list keeping the array's order
                // and length.
                TripUtils.parseTips(itemJson, planDetail.dataList.get(i));
            }
            callback.onResult(0, planDetail);
        } else {
            // Code 3 with a null message and a null error signals a response that succeeded but
            // held no entries.
            callback.onFailure(3, null, null);
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
        callback.onFailure(1, null, error);
    }
}
