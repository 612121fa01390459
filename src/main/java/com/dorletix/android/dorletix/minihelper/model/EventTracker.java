package com.dorletix.android.dorletix.minihelper.model;

import android.content.Context;

/**
 * AdvisorStatistics under the name the mini-helper screens and the home list use
 * (track, track with countries, onEvent).
 */
public class EventTracker extends AdvisorStatistics {
    public static void track(Context context, String action, String continent, java.util.List<Country> countries) {
        trackWithCountries(context, action, continent, countries);
    }

    public static void onEvent(Context context, String action) {
        track(context, action);
    }
}
