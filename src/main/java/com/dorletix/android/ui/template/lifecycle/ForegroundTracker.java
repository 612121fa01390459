package com.dorletix.android.ui.template.lifecycle;

import android.content.Context;

/**
 * Tells whether the app shows a screen. Every BaseActivity registers in onCreate and reports
 * onStart as {@link #onForeground()} and onStop as {@link #onBackground()}; the app is in the
 * background while no registered activity is started, and before any has registered (a push
 * that arrives on a cold start).
 */
public class ForegroundTracker {

    private static ForegroundTracker instance;

    private final Context appContext;
    private boolean registered;
    private int startedCount;

    private ForegroundTracker(Context appContext) {
        this.appContext = appContext;
    }

    /** One tracker per application (a process has one). */
    public static ForegroundTracker getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.appContext != appContext) {
            instance = new ForegroundTracker(appContext);
        }
        return instance;
    }

    public void register() {
        registered = true;
    }

    public void onForeground() {
        startedCount++;
    }

    /** Calls without a matching {@link #onForeground()} are ignored. */
    public void onBackground() {
        if (startedCount > 0) {
            startedCount--;
        }
    }

    public boolean isBackground() {
        return !registered || startedCount == 0;
    }
}
