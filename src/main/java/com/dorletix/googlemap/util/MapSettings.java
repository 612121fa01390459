/*
 * Keeps location preferences in the "map_setting" preference file: a priority string and a flag
 * choosing the Gaode location engine. Priority is written only as one of the two constants and
 * read back as an int, 0 for high accuracy and 1 for balanced power. The high-accuracy and
 * location-engine helpers wrap these same reads and writes.
 */
package com.dorletix.googlemap.util;

import android.content.Context;

import com.dorletix.android.common.utils.PrefsManager;

public class MapSettings {

    public static final String PRIORITY_BALANCED_POWER = "BALANCED_POWER";
    public static final String PRIORITY_HIGH_ACCURACY = "HIGH_ACCURACY";
    private static final String PREFS_NAME = "map_setting";
    private static final String KEY_PRIORITY = "map_box_priority";
    private static final String KEY_GAODE_LOCATION_ENGINE = "MAP_BOX_IS_GAODE_LOCATION_ENGINE";

    /**
     * Any value other than BALANCED_POWER, including null, is stored as HIGH_ACCURACY.
     */
    public static void setPriority(Context context, String priority) {
        if (PRIORITY_BALANCED_POWER.equals(priority)) {
            PrefsManager.getInstance(context, PREFS_NAME).putString(KEY_PRIORITY, PRIORITY_BALANCED_POWER);
        } else if (PRIORITY_HIGH_ACCURACY.equals(priority)) {
            PrefsManager.getInstance(context, PREFS_NAME).putString(KEY_PRIORITY, PRIORITY_HIGH_ACCURACY);
        } else {
            PrefsManager.getInstance(context, PREFS_NAME).putString(KEY_PRIORITY, PRIORITY_HIGH_ACCURACY);
        }
    }

    /**
     * default 0
     */
    public static int getPriority(Context context) {
        // A missing, unrecognised or unreadable value reads as 0, so high accuracy is what callers
        // get by default.
        try {
            String priorityStr = PrefsManager.getInstance(context, PREFS_NAME).getString(KEY_PRIORITY, PRIORITY_HIGH_ACCURACY);
            if (PRIORITY_BALANCED_POWER.equals(priorityStr)) {
                return 1;
            } else if (PRIORITY_HIGH_ACCURACY.equals(priorityStr)) {
                return 0;
            } else {
                return 0;
            }
        } catch (Exception ex) {

            return 0;
        }
    }

    public static boolean isHighAccuracy(Context context) {
        return getPriority(context) == 0;
    }

    /**
     * isHigh true stores HIGH_ACCURACY, false stores BALANCED_POWER, so isHighAccuracy reads back
     * the same boolean.
     */
    public static void setHighAccuracy(Context context, boolean isHigh) {
        if (isHigh) {
            setPriority(context, PRIORITY_HIGH_ACCURACY);
        } else {
            setPriority(context, PRIORITY_BALANCED_POWER);
        }
    }

    public static void setGaodeLocationEngine(Context context, boolean isGaode) {
        PrefsManager.getInstance(context, PREFS_NAME).putBoolean(KEY_GAODE_LOCATION_ENGINE, isGaode);
    }

    public static boolean isGaodeLocationEngine(Context context) {

        try {
            // False when the key is absent or reading fails.
            return PrefsManager.getInstance(context, PREFS_NAME).getBoolean(KEY_GAODE_LOCATION_ENGINE, false);
        } catch (Exception ex) {

            return false;
        }
    }

    /** DebugListActivity's name for isGaodeLocationEngine. */
    public static boolean isLocationEngineEnabled(Context context) {
        return isGaodeLocationEngine(context);
    }

    public static void setLocationEngineEnabled(Context context, boolean enabled) {
        setGaodeLocationEngine(context, enabled);
    }
}
