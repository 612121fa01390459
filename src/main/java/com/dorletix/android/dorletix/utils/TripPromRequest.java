/*
 * Loads a demo trip and opens it in the timeline screen, through one shared instance.
 * goTagDemoTrip first tries the JSON cached under TAG_DEMO_TRIP. If that gives no trip and a
 * network is present, it calls requestTripDemo, which checks the access token and then asks the
 * API service for the trip. When the nested handler's onCacheData runs, it stores the JSON so that
 * a later goTagDemoTrip can launch from the cache. Both methods share tripDemoHandler and are
 * synchronized on the instance.
 */
package com.dorletix.android.dorletix.utils;

import android.app.Activity;
import android.content.Context;

import com.dorletix.android.common.utils.DataCache;
import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.corerest.oauth.OauthCheckService;
import com.dorletix.android.libshijiebang.Handler.TripDemoInfoHandler;
import com.dorletix.android.libshijiebang.pojo.TripDemoInfo;
import com.dorletix.android.libshijiebang.rest.DorletixApiService;
import com.dorletix.android.dorletix.ui.cplan.CPlanTimeLineActivity;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class TripPromRequest {
    public static final String TAG_DEMO_TRIP = "Tag_demo_trip";
    private static TripPromRequest mInstance;
    private TripDemoInfo mTripDemoInfo;
    private SJBTripDemoInfoHandlers tripDemoHandler;
    private AtomicBoolean isRequest = new AtomicBoolean(false);
    public Context mContext;

    public static TripPromRequest getInstance(Context _context) {
        synchronized (TripPromRequest.class) {
            // A single instance is created on first use and reused afterwards, so handler and
            // request state carry over between calls. This class never assigns mContext itself.
            if (mInstance == null) {
                mInstance = new TripPromRequest();
            }
        }
        return mInstance;
    }

    /**
     * Each call replaces tripDemoHandler. The online path passes tripDemoHandler as well, so
     * results from the network go into tripDemoHandler.
     */
    public synchronized void requestTripDemo(final Context _context) {
        tripDemoHandler = new SJBTripDemoInfoHandlers(_context);
        if (NetworkUtils.isNetworkConnected(_context)) {
            OauthCheckService.getInstance().checkAccessToken(_context, new OauthCheckService.OauthCheckCallback() {
                @Override
                public void onCheckSuccess() {
                    // Runs only after the token check succeeds; the handler is read from the field
                    // when the callback fires, so another requestTripDemo call in between would
                    // have this result go to the newer handler.
                    DorletixApiService.getInstance().geTripDemo(_context, tripDemoHandler);
                }

                @Override
                public void onCheckError(Throwable error, String content) {

                }
            });
        } else {
            // Offline, the cached JSON is handed to the new handler's getJsonValues instead of
            // making a request; with no cached entry nothing happens.
            JSONObject demoTripsJson = DataCache.get(_context).getAsJSONObject(TAG_DEMO_TRIP);
            if (null != demoTripsJson) {
                tripDemoHandler.getJsonValues(demoTripsJson);
            }
        }
    }


    /**
     * Creates tripDemoHandler here if no earlier requestTripDemo call has set it.
     */
    public synchronized void goTagDemoTrip(final Activity _context) {
        JSONObject demoTripsJson = DataCache.get(_context).getAsJSONObject(TAG_DEMO_TRIP);
        if (tripDemoHandler == null) {
            tripDemoHandler = new SJBTripDemoInfoHandlers(_context);
        }
        tripDemoHandler.getJsonValues(demoTripsJson);
        // Reads the nested handler's private field directly, which Java allows from the enclosing
        // class; a null leads to the retry or offline branch below.
        mTripDemoInfo = tripDemoHandler.mTripDemoInfo;
        if (null != mTripDemoInfo) {
            CPlanTimeLineActivity.launch(_context, mTripDemoInfo.tid + "", mTripDemoInfo.title, mTripDemoInfo);
        } else {
            if (NetworkUtils.isNetworkConnected(_context)) {
                ToastUtils.show("正在加载数据，请稍等……");
                // Nothing here waits for the result, so the user must call goTagDemoTrip again to
                // open the trip once it has been cached.
                requestTripDemo(_context);
            } else {
                ToastUtils.show("无法连接网络，请稍后重试");
            }
        }
    }


    static class SJBTripDemoInfoHandlers extends TripDemoInfoHandler {
        Context mContext = null;
        private TripDemoInfo mTripDemoInfo;

        SJBTripDemoInfoHandlers(Context _context) {
            this.mContext = _context;
        }

        @Override
        public void onSuccess(TripDemoInfo tripInfo) {
            mTripDemoInfo = tripInfo;
        }

        @Override
        public void onCacheData(JSONObject obj) {
            // Caching happens only on Wi-Fi, so results fetched over mobile data are not saved
            // under TAG_DEMO_TRIP.
            if (NetworkUtils.isWifiConnected(mContext)) {
                DataCache.get(mContext).put(TAG_DEMO_TRIP, obj);
            }
        }

        @Override
        public void onFailure(Throwable error, String content) {
            super.onFailure(error, content);
        }
    }


}
