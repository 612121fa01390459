package com.dorletix.android.dorletix.minihelper.model;

import android.content.Context;

/**
 * AdvisorStatistics under the name HomeActivity uses for the advisor-tab entry event.
 */
public class HelperAnalytics extends AdvisorStatistics {
    public static void logEvent(Context context, String action) {
        track(context, action);
    }
}
