/*
 * Handles network status broadcasts in two steps. First it posts a NetChangedEvent to the default
 * EventBus, carrying the result of NetworkUtils.isNetworkConnected, on every broadcast. Then it
 * reads the active network from ConnectivityManager and builds a log line from its type and state.
 * Only a connected mobile network also notifies the optional IGprsConnectListener, which is stored
 * by the setter and read on each later broadcast.
 */
package com.dorletix.android.corerest.conn;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.corerest.event.NetChangedEvent;

import de.greenrobot.event.EventBus;

public class NetworkStatusChangedReceiver extends BroadcastReceiver {

    /**
     * Stays null until setIGprsConnectListener is called; while null, mobile connections are only
     * logged.
     */
    IGprsConnectListener mIGprsConnectListener;

    public void setIGprsConnectListener(IGprsConnectListener _iGprsConnectListener) {
        mIGprsConnectListener = _iGprsConnectListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger2.w("%s", "网络状态改变");
        // The event is posted before any type check, so subscribers hear of both connects and
        // disconnects, even when no network is active.
        if (NetworkUtils.isNetworkConnected(context)) {
            EventBus.getDefault().post(new NetChangedEvent(true));
        } else {
            EventBus.getDefault().post(new NetChangedEvent(false));
        }
        ConnectivityManager connectionManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // This is null when no network is active; then only the event above has been posted and
        // nothing is logged.
        NetworkInfo mActiveNetworkInfo = connectionManager.getActiveNetworkInfo();
        if (mActiveNetworkInfo != null) {
            // Get the type of network you are connected to
            String connectionStatus = "";
            switch (mActiveNetworkInfo.getType()) {
                case ConnectivityManager.TYPE_MOBILE:
                    // Only the CONNECTED state of a mobile network reaches the listener;
                    // DISCONNECTED and other states only change the log text.
                    if (mActiveNetworkInfo.getState() == NetworkInfo.State.CONNECTED) {
                        if (mIGprsConnectListener != null) {
                            mIGprsConnectListener.onGRPSConnect();
                        }
                        connectionStatus = "GPRS Connected";
                    } else if (mActiveNetworkInfo.getState() == NetworkInfo.State.DISCONNECTED) {
                        connectionStatus = "GPRS Disconnected";
                    } else {
                        connectionStatus = "Unknown GPRS Status";
                    }
                    break;
                case ConnectivityManager.TYPE_WIFI:
                    if (mActiveNetworkInfo.getState() == NetworkInfo.State.CONNECTED) {
                        connectionStatus = "WIFI Connected";
                    } else if (mActiveNetworkInfo.getState() == NetworkInfo.State.DISCONNECTED) {
                        connectionStatus = "WIFI Disconnected";
                    } else {
                        connectionStatus = "Unknown WIFI Status";
                    }
                    break;
                // Any network type other than mobile or Wi-Fi gets this generic label.
                default:
                    connectionStatus = "Unknown Connection";
            }
            // For example, an available connected Wi-Fi network logs "WIFI Connected is
            // available".
            if (mActiveNetworkInfo.isAvailable()) {
                connectionStatus += " is available";
            }
            Logger2.w("%s",connectionStatus);
        }
    }


}
