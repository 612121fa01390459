/*
 * Takes a JSON array of trip flow items for one trip type and converts it into
 * TripFlowListItemInfo objects. It posts a TripFlowPageResult on the default EventBus and, on
 * success, also saves the items to the database in the background. Status 0 carries the items, 9
 * marks a null or empty response, and 1 marks a request failure. Every result carries the trip
 * type in its count field, so subscribers can tell which list it belongs to.
 */
package com.dorletix.android.dorletix.trip.controller.remote;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dorletix.android.common.utils.AppContext;
import com.dorletix.android.common.utils.CollectionUtil;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.corerest.util.GsonProvider;
import com.dorletix.android.dorletix.trip.controller.b.TripFlowPageResult;
import com.dorletix.android.dorletix.trip.controller.database.TripDao;
import com.dorletix.android.dorletix.trip.model.TripFlowListItemInfo;
import com.dorletix.android.dorletixBase.callback.ErrorHandlingCallback;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 服务流程列表
 */
public class TripFlowListHandler extends ErrorHandlingCallback {
    /**
     * Set by the caller. It is echoed in each event's count field and used as the database
     * category when saving.
     */
    private final int tripType;

    public TripFlowListHandler(int tripType) {
        super();
        this.tripType = tripType;
    }

    @Override
    public void onJsonSuccess(JSONArray array) throws JsonSyntaxException, JSONException {
        super.onJsonSuccess(array);
        ArrayList<TripFlowListItemInfo> items = null;
        // A null or empty array leaves items null, which leads to status 9.
        if (array != null && array.length() > 0) {
            Gson gson = GsonProvider.getInstance().getGson();
            Type listType = new TypeToken<List<TripFlowListItemInfo>>() {
            }.getType();
            items = (ArrayList<TripFlowListItemInfo>) gson.fromJson(array.toString(), listType);
        }
        if (items != null && CollectionUtil.isNotEmpty(items)) {
            // The event is posted before the save is queued, so subscribers may receive items that
            // are not yet in the database.
            postResult(0, items);
            saveToDb(items);
        } else {
            postResult(9, null);
        }
    }

    @Override
    public void onFailure(Throwable error, String output) {
        super.onFailure(error, output);
        postResult(1, null);
    }

    public void postResult(int resultStatus, ArrayList<TripFlowListItemInfo> items) {
        TripFlowPageResult result = new TripFlowPageResult();
        result.resultStatus = resultStatus;
        result.count = tripType;
        result.items = items;
        EventBus.getDefault().post(result);
    }

    private void saveToDb(final ArrayList<TripFlowListItemInfo> list) {
        // SERIAL_EXECUTOR runs queued tasks one at a time in submission order, off the calling
        // thread. Saves from consecutive responses are therefore written in the order they
        // arrived.
        AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                TripDao tripDao = TripDao.getInstance(AppContext.getContext());
                if (tripDao != null) {
                    tripDao.saveTripFlowItems(list, tripType);
                } else {
                    Logger2.error("DBTripDao open failed");
                }
            }
        });
    }
}
