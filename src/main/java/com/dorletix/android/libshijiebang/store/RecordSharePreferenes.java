/*
 * Persists five on/off flags in the rec_visitor preferences file, each with a writer and a reader.
 * Defaults differ by flag: navigation and timeline read false until saved, while the question
 * pop-window, trip talent and demo flags read true until saved as false.
 */
package com.dorletix.android.libshijiebang.store;

import android.content.Context;

import com.dorletix.android.common.utils.PrefsManager;

public class RecordSharePreferenes {
    private static final String fileName = "rec_visitor";
    private static final String Navigation = "Navigation";
    private static final String QuestionPopWindow = "QuestionPopWindow";
    private static final String TRIPTALENT = "tripTalent";
    private static final String TRIPDMO = "tripDemo";
    private static final String TIMELINE_NOW="TIMELINE_NOW";
    private static PrefsManager getSharePreference(Context ctx) {
        // The PrefsManager is fetched anew for each call rather than cached in a field.
        PrefsManager mPreferenceUtils = PrefsManager.getInstance(ctx, fileName);
        return mPreferenceUtils;
    }

    public static void saveNavigation(Context ctx, boolean show) {
        getSharePreference(ctx).putBoolean(Navigation, show);
    }

    public static boolean isNavigation(Context ctx) {
        return getSharePreference(ctx).getBoolean(Navigation, false);
    }

    public static void saveQuestionPopWindow(Context ctx, boolean show) {
        getSharePreference(ctx).putBoolean(QuestionPopWindow, show);
    }

    public static boolean isQuestionPopWindow(Context ctx) {
        // Defaults to true, so the pop-window flag holds until saveQuestionPopWindow(ctx, false)
        // is stored.
        return getSharePreference(ctx).getBoolean(QuestionPopWindow, true);
    }

    public static void saveTripTalent(Context ctx, boolean show) {
        getSharePreference(ctx).putBoolean(TRIPTALENT, show);
    }

    public static boolean isShowTripTalent(Context ctx) {
        return getSharePreference(ctx).getBoolean(TRIPTALENT, true);
    }

    public static void saveDemo(Context ctx, boolean show) {
        getSharePreference(ctx).putBoolean(TRIPDMO, show);
    }

    public static boolean isShowDemo(Context ctx) {
        return getSharePreference(ctx).getBoolean(TRIPDMO, true);
    }

    /**
     * Written the same way as the save methods despite the set prefix; isTimeLineNow reads it
     * back.
     */
    public static void  setTimeLineNow(Context ctx,boolean show){
        getSharePreference(ctx).putBoolean(TIMELINE_NOW, show);
    }
    public static boolean isTimeLineNow(Context ctx){
        return getSharePreference(ctx).getBoolean(TIMELINE_NOW,false);

    }

}
