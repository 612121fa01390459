/*
 * Drives NetworkStatusChangedReceiver by hand through three connectivity states set on
 * Robolectric's ConnectivityManager shadow. It then checks which listener callbacks the receiver
 * made, and in what order.
 */
package com.dorletix.android.dorletix.conn;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.robolectric.Shadows.shadowOf;

/** The home screen's connectivity receiver tells its listener whether mobile, Wi-Fi or nothing is up. */
@RunWith(RobolectricTestRunner.class)
public class NetworkStatusChangedReceiverTest {

    /**
     * Set once before any test in the class runs, pointing the API host property at a loopback
     * address.
     */
    @BeforeClass
    public static void localServer() {
        System.setProperty("dorletix.api.host", "http://127.0.0.1:9");
    }

    /**
     * JUnit makes a fresh instance for each test method, so each test starts with an empty record;
     * each callback appends one word and a space.
     */
    private final StringBuilder calls = new StringBuilder();

    private NetworkStatusChangedReceiver receiver(Application app) {
        NetworkStatusChangedReceiver receiver = new NetworkStatusChangedReceiver(app);
        receiver.setListener(new NetworkChangeListener() {
            @Override
            public void onGprsConnected() {
                calls.append("gprs ");
            }

            @Override
            public void onDisconnected() {
                calls.append("none ");
            }

            @Override
            public void onWifiConnected() {
                calls.append("wifi ");
            }
        });
        return receiver;
    }

    @Test
    public void eachNetworkStateReachesTheListener() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkStatusChangedReceiver receiver = receiver(app);
        // The same intent goes to all three calls, so only the active network set on the shadow
        // differs between them.
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        receiver.onReceive(app, change);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        receiver.onReceive(app, change);
        // With no active network at all, the receiver is expected to report a disconnect.
        shadowOf(cm).setActiveNetworkInfo(null);
        receiver.onReceive(app, change);

        // One word per onReceive call, in call order: mobile gives gprs, Wi-Fi gives wifi, and no
        // network gives none.
        assertEquals("gprs wifi none ", calls.toString());
    }
}
