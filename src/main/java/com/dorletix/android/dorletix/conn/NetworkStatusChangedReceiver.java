/*
 * Reacts to connectivity broadcasts by refreshing the public IP, posting a FlagHolder on the
 * EventBus (true when an active network is connected, false otherwise) and calling the optional
 * NetworkChangeListener. The GeoIPIntentService is started at construction and again on each
 * connected broadcast, but only while its inProgress flag is clear, so a lookup already running is
 * not started twice. Errors from starting the service are logged and swallowed.
 */
package com.dorletix.android.dorletix.conn;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.corerest.holder.FlagHolder;
import com.dorletix.android.dorletixBase.service.GeoIPIntentService;

import de.greenrobot.event.EventBus;

public class NetworkStatusChangedReceiver extends BroadcastReceiver {

    /**
     * Package-private and null until setListener is called; while null, events are still posted
     * but no callbacks run.
     */
    NetworkChangeListener listener;

    public NetworkStatusChangedReceiver(Context context) {
        if (!GeoIPIntentService.inProgress) {
            try {
                ComponentName serviceInfo = GeoIPIntentService.startService(context);
                Logger2.log(serviceInfo != null ? serviceInfo.toString() : "GeoIPInentService fail to start.");
            } catch (Exception e) {
                Logger2.e("NetworkStatusChangedReceiver startService e = " + e.toString());
            }
        }
    }

    public void setListener(NetworkChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger2.log("网络状态改变");
        // Runs on every broadcast, before the connection is checked, so it also runs when the
        // network goes away.
        NetworkUtils.refreshPublicIp(context);
        // 获得网络连接服务
        ConnectivityManager connManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
        // A null active network, meaning there is no default network, counts as disconnected;
        // returning here means the switch below only sees connected networks.
        if (networkInfo == null || !networkInfo.isConnected()) {
            EventBus.getDefault().post(new FlagHolder(false));
            if (listener != null) {
                listener.onDisconnected();
            }
            return;
        }
        EventBus.getDefault().post(new FlagHolder(true));
        // A start failure is only logged, so handling continues to the listener callbacks below.
        if (!GeoIPIntentService.inProgress) {
            try {
                ComponentName serviceInfo = GeoIPIntentService.startService(context);
                Logger2.log(serviceInfo != null ? serviceInfo.toString() : "GeoIPInentService fail to start.");
            } catch (Exception e) {
                Logger2.e("NetworkStatusChangedReceiver startService e = " + e.toString());
            }
        }
        String msg = null;
        // Only the CONNECTED state of a mobile or wifi network triggers a listener callback; any
        // other type or state only produces a log line.
        switch (networkInfo.getType()) {
            case ConnectivityManager.TYPE_MOBILE:
                if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                    msg = "GPRS Connected";
                    if (listener != null) {
                        listener.onGprsConnected();
                    }
                } else if (networkInfo.getState() == NetworkInfo.State.DISCONNECTED) {
                    msg = "GPRS Disconnected";
                } else {
                    msg = "Unknown GPRS Status";
                }
                break;
            case ConnectivityManager.TYPE_WIFI:
                if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                    msg = "WIFI Connected";
                    if (listener != null) {
                        listener.onWifiConnected();
                    }
                } else if (networkInfo.getState() == NetworkInfo.State.DISCONNECTED) {
                    msg = "WIFI Disconnected";
                } else {
                    msg = "Unknown WIFI Status";
                }
                break;
            default:
                msg = "Unknown Connection";
        }
        // For a connected, available wifi network the logged text becomes "WIFI Connected is
        // available".
        if (networkInfo.isAvailable()) {
            msg += " is available";
        }
        Logger2.log(msg);
    }
}
