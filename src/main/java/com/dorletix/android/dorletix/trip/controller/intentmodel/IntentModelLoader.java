/*
 * Decides where a page's data comes from and triggers the matching IntentModel call; results reach
 * the UI through EventBus events that the models post. A trip model whose trip is in offline mode
 * for a logged-in user first tries its offline data on AsyncTask's serial executor. It falls back
 * to the network-or-cache path when that yields null. That path requests from the network when one
 * is available, otherwise posts cached data, and sends the no-network event only when no cache
 * exists.
 */
package com.dorletix.android.dorletix.trip.controller.intentmodel;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.corerest.auth.AuthChecker;
import com.dorletix.android.dorletix.trip.offline.OfflineManager;


import de.greenrobot.event.EventBus;

/**
 * UI工作中会出现“N进入页面加载数据逻辑是相同的【需要缓存 离线等操作】”的现象 所以抽取出来
 * <p>
 * 1. 先判断是有网，无网 2. 判断是否数据缓存 3. 同步还是异步数据的返回
 */
public class IntentModelLoader {

    /**
     * 同步调用
     * @param context
     * @param intentModel
     */
    public static void loadModel(final Context context, final IntentModel intentModel) {
        // Runs on the main looper after 500 ms whatever thread called it, so the load and any
        // synchronous cache read happen on the main thread.
        Handler handler = new Handler(Looper.getMainLooper()) {

        };
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (intentModel instanceof TripIntentModel) {
                    loadTripModel(context, (TripIntentModel) intentModel);
                } else {
                    loadFromNetOrCache(context, intentModel);
                }
            }
        }, 500);
    }

    /**
     * Runs synchronously on the calling thread, so a cache read here blocks that thread.
     */
    private static void loadFromNetOrCache(Context context, IntentModel intentModel) {
        // 有网去取网络数据
        if (NetworkUtils.isNetworkAvailable(context)) {
            intentModel.requestData(context);
        }

        // 无网发送无网事件
        else {
            Object cachedResult = intentModel.sendCacheDataEvent(context);

            if (cachedResult == null) {
                intentModel.sendNoNetEvent();
            }
        }
    }

    public static void loadTripModel(final Context context,
            final TripIntentModel intentModel) {

        // Offline data is tried only when the user is logged in and OfflineManager marks this trip
        // offline; if either is false, the load goes straight to the network-or-cache path.
        boolean isLogin = AuthChecker.getInstance().isLoggedIn(context);
        String tripId = intentModel.getTripId();

        // 在线游模式
        if (!isLogin || !OfflineManager.getInstance().isTripOfflineMode(tripId)) {
            loadFromNetOrCache(context, intentModel);
        }
        // 离线游模式，且当前存在这个行程的离线文件，则加载离线行程
        else {

            AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    // Runs on a background thread; a non-null result ends the load here, since
                    // this method itself posts nothing.
                    Object offlineResult = intentModel.sendOfflineDataEvent();
                    //有离线文件就加载离线文件
                    if (offlineResult == null) {
                        // The fallback is posted back to the main looper, so the network request
                        // and cache read start there.
                        Handler handler = new Handler(Looper.getMainLooper()) {
                        };
                        handler.post(new Runnable() {
                            @Override
                            public void run() {

                                //无离线文件，读取网络缓存等
                                loadFromNetOrCache(context, intentModel);
                            }
                        });
                    }
                }
            });
        }
    }


    /**
     * 使用Event的方法 强制异步调用  （同步加载anr）
     * @param context
     * @param intentModel
     */
    public static void loadModelAsync(final Context context, final IntentModel intentModel) {
        if (intentModel instanceof TripIntentModel) {
            loadTripModelAsync(context, (TripIntentModel) intentModel);
        } else {
            loadFromNetOrCache(context, intentModel);
        }
    }

    public static void loadTripModelAsync(final Context context,
            final TripIntentModel intentModel) {

        // Bound to the calling thread's Looper, so loadTripModelAsync must be called from a thread
        // that has one, such as the main thread.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                Object object = msg.obj;
                //有离线文件就加载离线文件
                if (object != null) {
                    // Posts the non-null offline result the model returned, on the handler's
                    // thread.
                    EventBus.getDefault().post(object);
                } else {
                    //无离线文件，读取网络缓存等
                    loadFromNetOrCache(context, intentModel);
                }
            }
        };

        boolean isLogin = AuthChecker.getInstance().isLoggedIn(context);
        String tripId = intentModel.getTripId();

        // 在线游模式
        if (!isLogin || !OfflineManager.getInstance().isTripOfflineMode(tripId)) {
            loadFromNetOrCache(context, intentModel);
        }
        // 离线游模式，且当前存在这个行程的离线文件，则加载离线行程
        else {

            AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    Object offlineResult = intentModel.sendOfflineDataEvent();
                    // The offline result, null included, is handed back to the calling thread,
                    // which chooses between posting it and the fallback.
                    Message message = Message.obtain();
                    message.obj = offlineResult;
                    handler.sendMessage(message);
                }
            });
        }
    }


}
