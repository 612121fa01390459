/*
 * Fetches the stage list for one trip, caches it, and broadcasts the outcome as
 * TripFlowDetailResult events on the default EventBus. On success the "stages" array is stored in
 * DataCache under "flowdetail" plus the trip id, deserialized into TripFlowDetailModel items, and
 * handed to onFlowDetailsLoaded. On failure, onFailure picks postError or postFailure by the
 * exception's type. These three methods are not private, so subclasses can change what is sent.
 */
package com.dorletix.android.dorletix.trip.controller.remote;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorletix.android.common.utils.AppContext;
import com.dorletix.android.common.utils.DataCache;
import com.dorletix.android.corerest.handler.BaseApiHandler;
import com.dorletix.android.corerest.pojo.DorletixException;
import com.dorletix.android.corerest.util.GsonProvider;
import com.dorletix.android.dorletix.trip.controller.b.TripFlowDetailResult;
import com.dorletix.android.dorletix.trip.model.TripFlowDetailModel;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts TripFlowDetailResult events. Status 0 carries details, 1 is a general failure, and 2 is a
 * DorletixException, which is attached.
 */
public class TripFlowDetailHandler extends BaseApiHandler {

    /**
     * Used only to build the cache key for the stages.
     */
    public String tripId;


    public TripFlowDetailHandler(String tripId) {
        super();
        this.tripId = tripId;
    }

    @Override
    protected void onJsonSuccess(JSONObject jsonRet) throws JSONException {
        super.onJsonSuccess(jsonRet);
        JSONArray stagesArray = jsonRet.getJSONArray("stages");
        // Caching comes before deserialization, so the raw stages are stored even if Gson later
        // rejects them. The key has no separator, so id 7 gives "flowdetail7".
        DataCache.get(AppContext.getContext()).put("flowdetail" + tripId, stagesArray.toString());
        Gson gson = GsonProvider.getInstance().getGson();
        Type listType = new TypeToken<List<TripFlowDetailModel>>() {
        }.getType();
        onFlowDetailsLoaded((ArrayList<TripFlowDetailModel>) gson.fromJson(stagesArray.toString(),
            listType));
    }

    /**
     * Default handling of the parsed stages is to post status 0 with the list. An override that
     * does not call super stops this event.
     */
    protected void onFlowDetailsLoaded(ArrayList<TripFlowDetailModel> tripFlowDetailModels) {
        TripFlowDetailResult result = new TripFlowDetailResult();
        result.setResultStatus(0);
        result.setDetails(tripFlowDetailModels);
        EventBus.getDefault().post(result);
    }

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
        // DorletixException errors go to postError with status 2; every other Throwable goes to
        // postFailure with status 1.
        if (error instanceof DorletixException) {
            postError((DorletixException) error);
        } else {
            postFailure(error, content);
        }
    }

    public void postError(DorletixException error) {
        TripFlowDetailResult result = new TripFlowDetailResult();
        result.setResultStatus(2);
        result.setErrorException(error);
        EventBus.getDefault().post(result);
    }

    public void postFailure(Throwable error, String content) {
        TripFlowDetailResult result = new TripFlowDetailResult();
        result.setResultStatus(1);
        EventBus.getDefault().post(result);
    }

}
