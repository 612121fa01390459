/*
 * Looks up the device's public IP location info over HTTP and records the outcome in app
 * preferences. Each run first stores the network country code under PREF_MNC_KEY. For code "cn" it
 * skips the request and stores a fixed marker. Otherwise, for an intent with the connectivity
 * action, it issues a GET and stores either the response text or a "[GeoIP Info N/A]" marker under
 * PREF_PREFIX. Each stored outcome is stamped with the current time under PREF_UPDATE_KEY, and a
 * static volatile flag marks a run as active.
 */
package com.dorletix.android.dorletixBase.service;

import android.app.IntentService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import com.dorletix.android.common.utils.AppContext;
import com.dorletix.android.common.utils.AppPrefs;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.corerest.base.Header;
import com.dorletix.android.corerest.base.RequestParams;
import com.dorletix.android.corerest.base.ResponseHandler;
import com.dorletix.android.corerest.base.ResponseHeaders;
import com.dorletix.android.corerest.base.TextResponseHandler;
import com.dorletix.android.corerest.client.HttpSingleton;

import java.net.UnknownHostException;

public class GeoIPIntentService extends IntentService {

    /**
     * The response body from this endpoint is stored as received, with no parsing.
     */
    public static final String IP_INFO_URL = "http://ip.taobao.com/service/getIpInfo2.php?ip=myip";

    public static final String PREF_PREFIX = "geoip";

    public static final String PREF_MNC_KEY = "geoip.mnc";

    /**
     * Holds System.currentTimeMillis() of the last stored outcome, whether it was a success, a
     * failure or the "cn" skip.
     */
    public static final String PREF_UPDATE_KEY = "geoip.update";

    /**
     * Set at the start of onHandleIntent and cleared on each of its return paths after that. A run
     * that finds it already set logs an error and returns without touching preferences.
     */
    public volatile static boolean inProgress;

    public GeoIPIntentService() {
        super("GeoIPIntentService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * The action is set to CONNECTIVITY_ACTION because onHandleIntent only issues the request for
     * intents carrying that action.
     */
    public static ComponentName startService(Context context) {
        Intent intent = new Intent(context,GeoIPIntentService.class);
        intent.setAction(ConnectivityManager.CONNECTIVITY_ACTION);
        return context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // guard against reentering
        if (inProgress)
        {
            Logger2.error("Error: Reentering GeoIPIntentService - shouldn't happen!");
            return;
        }
        inProgress = true;
        TelephonyManager telephonyManager = (TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        String networkCountryIso = telephonyManager.getNetworkCountryIso();
        final AppPrefs prefs = AppPrefs.getInstance();
        // The country code is written before the "cn" check, so it is stored whichever branch
        // follows.
        prefs.putString2(PREF_MNC_KEY, networkCountryIso);
        // equalsIgnoreCase also matches "CN" or "Cn".
        if (networkCountryIso.equalsIgnoreCase("cn"))
        {
            Logger2.info("NetworkCountryIso code=%s. Don't report GeoIP info for CN users.", networkCountryIso);
            prefs.putString2(PREF_PREFIX, "[Chinese Carrier]");
            prefs.putLong2(PREF_UPDATE_KEY, System.currentTimeMillis());
            // Cleared here as well, because this branch returns before the final reset.
            inProgress = false;
            return;
        }
        if (intent != null && intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            Logger2.debug("GeoIP request in progress.");
            try
            {
                // The casts on null pick which overload of get is called. Header and params are
                // both sent as null.
                HttpSingleton.OTHER.get().get(IP_INFO_URL, (Header) null, (RequestParams) null, (ResponseHandler) new TextResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, ResponseHeaders responseHeaders, String response) {
                        Logger2.verbose("GeoIP request in onSuccess." + response);
                        prefs.putString2(PREF_PREFIX, response);
                        prefs.putLong2(PREF_UPDATE_KEY, System.currentTimeMillis());
                    }

                    @Override
                    public void onFailure(int statusCode, ResponseHeaders responseHeaders, String response, Throwable throwable) {
                        Logger2.warn(throwable, "GeoIP API failed: response=%s", response);
                        prefs.putString2(PREF_PREFIX, "[GeoIP Info N/A]");
                        prefs.putLong2(PREF_UPDATE_KEY, System.currentTimeMillis());
                        UnknownHostException e = (UnknownHostException) ((throwable instanceof UnknownHostException) ? throwable : null);
                    }
                });
            } catch (Throwable t)
            {
                // A throw from the call itself is recorded the same way as onFailure: the N/A
                // marker plus a fresh timestamp.
                Logger2.warn(t, "GeoIP API failed");
                prefs.putString2(PREF_PREFIX, "[GeoIP Info N/A]");
                prefs.putLong2(PREF_UPDATE_KEY, System.currentTimeMillis());
            }
        }
        // Also reached when the intent is null or has another action. In that case no request is
        // made, and only the country code was written.
        inProgress = false;
    }
}
