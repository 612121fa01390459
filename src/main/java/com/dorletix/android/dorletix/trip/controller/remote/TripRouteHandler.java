/*
 * Loads a trip route made of consulting, serving and finished trip lists and publishes it as a
 * TripRouteResult on the default EventBus. A successful JSON object is cached per user in
 * DataCache and parsed into a TripRoute. Each trip then gets its offline flag set in
 * OfflineManager, and the route is posted with status 0, or 9 when there is no body. When the
 * request fails, the cached route is posted with status 7, or status 1 if nothing was cached.
 * Every post is preceded by TripFlowOrderCache.cacheRouteOrders with the same route, even when it
 * is null.
 */
package com.dorletix.android.dorletix.trip.controller.remote;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.dorletix.android.common.utils.AppContext;
import com.dorletix.android.common.utils.DataCache;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.corerest.pojo.UserInfo;
import com.dorletix.android.corerest.util.GsonProvider;
import com.dorletix.android.dorletix.trip.controller.b.TripRouteResult;
import com.dorletix.android.dorletix.trip.controller.database.TripDao;
import com.dorletix.android.dorletix.trip.controller.typeicon.TripUtils;
import com.dorletix.android.dorletix.trip.model.TripFlowListItemInfo;
import com.dorletix.android.dorletix.trip.model.TripRoute;
import com.dorletix.android.dorletix.trip.offline.OfflineManager;
import com.dorletix.android.dorletix.trip.view.mytriphome.TripFlowOrderCache;
import com.dorletix.android.dorletixBase.callback.ErrorHandlingCallback;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class TripRouteHandler extends ErrorHandlingCallback {
    /**
     * Codes for the three route stages, matching the consulting, serving and finished lists of
     * TripRoute.
     */
    public static final int TYPE_CONSULTING = 0;
    public static final int TYPE_SERVING = 1;
    public static final int TYPE_FINISHED = 2;

    /**
     * Stays null if obtaining the cache throws in the constructor. The cache helpers check for
     * this and then neither write nor read.
     */
    private DataCache cache;

    public TripRouteHandler(Context context) {
        // An exception while obtaining the cache is logged and swallowed, so a cache problem does
        // not stop the handler from being built.
        try {
            if (null != context) {
                cache = DataCache.get(context);
            } else {
                cache = DataCache.get(AppContext.getContext());
            }
        } catch (Exception e) {
            Logger2.error("TripMyRouteHandler $s" , e.toString());
        }
    }

    /**
     * Synchronized on this handler, so successful responses delivered to the same instance are
     * processed one after another.
     */
    @Override
    public synchronized void onJsonSuccess(JSONObject jsonData) throws JsonSyntaxException, JSONException {
        super.onJsonSuccess(jsonData);
        TripRoute route = null;
        if (jsonData != null) {
            // The raw JSON is cached before parsing, so the failure path can still use it even if
            // Gson rejects it here.
            cacheRouteJson(jsonData.toString());
            Gson gson = new Gson();
            route = gson.fromJson(jsonData.toString(), TripRoute.class);
            // Offline flags are updated before the event is posted, so subscribers see flags that
            // match the new route.
            saveTripItems(route);
        }
        if (route != null) {
            postRoute(0, route);
        } else {
            postRoute(9, null);
        }
    }

    @Override
    public void onFailure(Throwable error, String output) {
        super.onFailure(error, output);
        String cachedJson = loadCachedRouteJson();
        // The cached route is posted inline rather than through postRoute so that it carries
        // status 7, which tells subscribers the data came from the cache rather than the server.
        if(null != cachedJson){
            TripRoute route = GsonProvider.getInstance().getGson().fromJson(cachedJson, TripRoute.class);
            TripRouteResult result = new TripRouteResult();
            result.resultStatus = 7;
            result.setRoute(route);
            TripFlowOrderCache.cacheRouteOrders(route);
            EventBus.getDefault().post(result);
        } else {
            postRoute(1, null);
        }
    }

    public void postRoute(int resultStatus, TripRoute route) {
        // This also runs with a null route, as happens for statuses 1 and 9.
        TripFlowOrderCache.cacheRouteOrders(route);

        TripRouteResult result = new TripRouteResult();
        result.resultStatus = resultStatus;
        result.setRoute(route);
        EventBus.getDefault().post(result);
    }

    /**
     * 设置各阶段行程的离线状态
     */
    private void saveTripItems(TripRoute route) {
        //咨询中
        if (route != null && route.getConsulting() != null) {
            // Each trip in the consulting list gets its offline flag; the serving and finished
            // lists below are handled the same way, and a null list is skipped.
            for (int i = 0; i < route.getConsulting().size(); i++) {
                saveTripOffline(route.getConsulting().get(i));
            }
        }
        //服务中
        if (route != null && route.getServing() != null) {
            for (int i = 0; i < route.getServing().size(); i++) {
                saveTripOffline(route.getServing().get(i));
            }

        }
        //已结束
        if (route != null && route.getFinished() != null) {
            for (int i = 0; i < route.getFinished().size(); i++) {
                saveTripOffline(route.getFinished().get(i));
            }

        }
    }

    /**
     * 设置离线行程
     */
    private void saveTripOffline(TripFlowListItemInfo data) {
        // Every trip is written either way, true when TripUtils reports it offline-available and
        // false otherwise, so a flag left over from an earlier route is overwritten.
        String tripId = data.tripId;
        if (TripUtils.isOfflineAvailable(data)) {
            OfflineManager.getInstance().setOfflineManageFromServer(tripId, true);
        } else {
            OfflineManager.getInstance().setOfflineManageFromServer(tripId, false);
        }
    }

    public void cacheRouteJson(String routeJson) {
        if(null != cache){
            cache.put(cacheKey(), routeJson);
        }
    }

    public String loadCachedRouteJson() {
        if(null != cache){
            return cache.getString(cacheKey());
        }
        return null;
    }

    /**
     * The key is per user: a user with uid 123 gives "my_trip_route_123". Without user info the
     * key is just "my_trip_route", which all such sessions share.
     */
    private String cacheKey() {
        UserInfo user = UserInfo.getUserInfo();
        StringBuilder builder = new StringBuilder();
        if (null != user) {
            builder.append("_");
            builder.append(user.uid);
        }
        return "my_trip_route" + builder;
    }

    private void saveRouteToDb(final TripRoute route){
        AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                TripDao tripDao = TripDao.getInstance(AppContext.getContext());
                //咨询中
                if(route.getConsulting() != null){
                    for(int i = 0; i< route.getConsulting().size(); i++){
                        if(tripDao != null){
                            tripDao.saveTripFlowItems(route.getConsulting(),TYPE_CONSULTING);
                        } else {
                            Logger2.error("DBTripDao open failed");
                        }

                    }
                }

                //服务中
                if(route.getServing() != null){
                    for(int i = 0; i< route.getServing().size(); i++){
                        if(tripDao != null){
                            tripDao.saveTripFlowItems(route.getServing(),TYPE_SERVING);
                        } else {
                            Logger2.error("DBTripDao open failed");
                        }
                    }
                }

                //已结束
                if(route.getFinished() != null){
                    int count = route.getFinished().size() > 10 ? 10 : route.getFinished().size();
                    for(int i = 0; i< count; i++){
                        if(tripDao != null){
                            tripDao.saveTripFlowItems(route.getFinished(),TYPE_FINISHED);
                        } else {
                            Logger2.error("DBTripDao open failed");
                        }
                    }
                }
            }
        });
    }
}
