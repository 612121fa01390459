package com.dorletix.android.dorletix.trip.view.mytriphome.classify;

import android.content.Context;

import com.dorletix.android.common.utils.PrefsManager;
import com.dorletix.android.dorletix.trip.model.TripFlowListItemInfo;

/**
 * Stores a trip's product-offline flag where the timeline and progress screens read it: the
 * "tag_ProductOfflineFlag" prefs file, key "tag_ProductOfflineFlag" + tripId, true when the list
 * item says productOfflineFlag == 1.
 */
public class OfflineFlagHelper {

    public static final String PREFS_NAME = "tag_ProductOfflineFlag";

    public static void updateOfflineFlag(Context context, TripFlowListItemInfo item) {
        if (context == null || item == null) {
            return;
        }
        PrefsManager.getInstance(context, PREFS_NAME).putBoolean(PREFS_NAME + item.tripId, item.productOfflineFlag == 1);
    }

    public static void update(Context context, TripFlowListItemInfo item) {
        updateOfflineFlag(context, item);
    }

    public static void apply(Context context, TripFlowListItemInfo item) {
        updateOfflineFlag(context, item);
    }
}
