/*
 * Static accessors for anonymous-user flags and a counter in the "rec_visitor" preferences file.
 * They record whether the navigation, question popup, trip talent popup and trip demo were shown,
 * a timeline flag, and how many times the bind-email prompt appeared. When unset, the four shown
 * flags read true, the timeline flag reads false and the count reads 0.
 */
package com.dorletix.android.libshijiebang.helper;

import android.content.Context;

import com.dorletix.android.common.utils.PrefsManager;

/**
 * @desc : SharedPreferences for anonymous user
 */
public class VisitorPrefs {

    private static final String PREFS_NAME = "rec_visitor";

    /**
     * QuestionPopWindow
     */
    private static final String KEY_QUESTION_POPUP = "QuestionPopWindow";

    /**
     * Navigation
     */
    private static final String KEY_NAVIGATION = "Navigation";

    /**
     * KEY for trip talent pop
     */
    private static final String KEY_TRIP_TALENT = "tripTalent";

    /**
     * tripDemo
     */
    private static final String KEY_TRIP_DEMO = "tripDemo";

    /**
     * TIMELINE_NOW
     */
    private static final String KEY_TIMELINE_NOW = "TIMELINE_NOW";

    private static final String KEY_BIND_EMAIL_COUNT = "show_bindemail_count";

    private static PrefsManager prefs(Context context) {
        return PrefsManager.getInstance(context, PREFS_NAME);
    }

    public static void setNavigationShown(Context context, boolean shown) {
        prefs(context).putBoolean(KEY_NAVIGATION, shown);
    }

    public static boolean isNavigationShown(Context context) {
        // An unset flag reads true, so this reports the navigation as shown until false is
        // written.
        return prefs(context).getBoolean(KEY_NAVIGATION, true);
    }

    public static void setQuestionPopupShown(Context context, boolean shown){
        prefs(context).putBoolean(KEY_QUESTION_POPUP, shown);
    }

    public static boolean isQuestionPopupShown(Context context){
        // Also defaults to true when nothing has been stored.
        return prefs(context).getBoolean(KEY_QUESTION_POPUP, true);
    }

    public static void setTripTalentShown(Context context, boolean shown) {
        prefs(context).putBoolean(KEY_TRIP_TALENT, shown);
    }

    public static boolean isTripTalentShown(Context context) {
        return prefs(context).getBoolean(KEY_TRIP_TALENT, true);
    }

    public static void setTripDemoShown(Context context, boolean shown) {
        prefs(context).putBoolean(KEY_TRIP_DEMO, shown);
    }

    public static boolean isTripDemoShown(Context context) {
        return prefs(context).getBoolean(KEY_TRIP_DEMO, true);
    }

    public static void setTimelineNow(Context context, boolean shown) {
        prefs(context).putBoolean(KEY_TIMELINE_NOW, shown);
    }

    public static boolean isTimelineNow(Context context) {
        // Unlike the shown flags, this defaults to false when unset.
        return prefs(context).getBoolean(KEY_TIMELINE_NOW, false);
    }

    /**
     * Reads 0 when unset. There is no increment helper, so callers read this value, add to it and
     * write it back through setBindEmailCount.
     */
    public static int getBindEmailCount(Context context) {
        return prefs(context).getInt(KEY_BIND_EMAIL_COUNT, 0);
    }

    public static void setBindEmailCount(Context context, int count) {
        prefs(context).putInt(KEY_BIND_EMAIL_COUNT, count);
    }

}
