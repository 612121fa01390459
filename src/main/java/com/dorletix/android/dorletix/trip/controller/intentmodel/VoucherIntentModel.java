/*
 * Loads the product voucher for one trip and reports it as a VoucherResult from the trip's offline
 * product file, from the network via ApiClient, or from a per-trip preferences cache. A voucher
 * loaded from the network is serialized back to JSON and cached under the trip id before it is
 * posted. An empty network reply falls back to that cache.
 */
package com.dorletix.android.dorletix.trip.controller.intentmodel;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonParseException;
import com.dorletix.android.common.utils.PrefsManager;
import com.dorletix.android.corerest.util.GsonProvider;
import com.dorletix.android.libshijiebang.api.ApiClient;
import com.dorletix.android.dorletix.trip.controller.b.VoucherResult;
import com.dorletix.android.dorletix.trip.controller.remote.VoucherHandler;
import com.dorletix.android.dorletix.trip.model.VoucherMode;
import com.dorletix.android.dorletix.trip.offline.OfflineFileUtils;

import org.json.JSONException;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

public class VoucherIntentModel implements TripIntentModel {


    public static final String CACHE_KEY = "trip_voucher_intent_cache_key_trip";
    public static final String CACHE_NAME = "trip_voucher_intent_cache";
    private String tripId;


    @Override
    public Object sendCacheDataEvent(Context context) {
        return loadCache(context);
    }

    @Override
    public Object sendOfflineDataEvent() {
        return loadOfflineData();
    }

    public VoucherIntentModel(String tripId) {
        this.tripId = tripId;
    }

    @Override
    public String getTripId() {
        return tripId;
    }

    public VoucherResult loadOfflineData() {

        String data = OfflineFileUtils.productFile(tripId);
        // A missing offline product file returns null, sending IntentModelLoader on to network or
        // cache.
        if (TextUtils.isEmpty(data)) return null;

        VoucherMode product = null;
        VoucherResult result = null;
        try {
            // A Gson parse failure leaves result null, so a corrupt file is treated like a missing
            // one; the result is returned without being posted.
            product = GsonProvider.getInstance().gson().fromJson(data.toString(), VoucherMode.class);
            result = new VoucherResult(tripId, product);
            result.resultStatus = 8;

        } catch (JsonParseException e) {
            e.printStackTrace();
        }


        return result;
    }

    @Override
    public void requestData(final Context context) {
        ApiClient.getInstance().getTripProduct(context, tripId, new VoucherHandler() {
            @Override
            public void onVoucherLoaded(VoucherMode voucher) {
                String voucherJson = GsonProvider.getInstance().gson().toJson(voucher);
                // Keyed by tripId, e.g. trip abc gives trip_voucher_intent_cache_key_tripabc; this
                // is the entry loadCache reads.
                PrefsManager.getInstance(context, CACHE_NAME).putString(CACHE_KEY + tripId, voucherJson);

                VoucherResult result = new VoucherResult(tripId, voucher);
                result.resultStatus = 0;
                EventBus.getDefault().post(result);
            }

            @Override
            public void onEmptyData() {
                // With no cache entry, loadCache returns null and no event is posted.
                loadCache(context);
            }

        });
    }

    public VoucherResult loadCache(Context context) {
        String cachedJson = PrefsManager.getInstance(context, CACHE_NAME).getString(CACHE_KEY + tripId, "");
        try {
            if (!TextUtils.isEmpty(cachedJson)) {

                // Parsing into a JSONObject rejects non-object text with JSONException before Gson
                // sees it.
                JSONObject answerObject = new JSONObject(cachedJson);
                VoucherMode voucherMode = GsonProvider.getInstance().gson().fromJson(answerObject.toString(), VoucherMode.class);
                VoucherResult result = new VoucherResult(tripId, voucherMode);
                result.resultStatus = 7;
                EventBus.getDefault().post(result);

                // A non-null return stops the loader from sending the no-network event.
                return result;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (JsonParseException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public void sendNoNetEvent() {
        // The no-network event carries the trip id and a null voucher.
        VoucherResult result = new VoucherResult(tripId, null);
        result.resultStatus = 3;
        EventBus.getDefault().post(result);
    }

}
