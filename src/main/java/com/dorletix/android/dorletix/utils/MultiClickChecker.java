package com.dorletix.android.dorletix.utils;

import android.os.SystemClock;

/**
 * Counts taps that follow each other closely (each within {@link #MAX_INTERVAL_MS} of the last);
 * {@link #check(int)} is true on the tap that completes the run, which then starts over.
 * The settings screen opens its debug list after six quick taps on the title.
 */
public class MultiClickChecker {

    public static final long MAX_INTERVAL_MS = 500;

    private int count;
    private long lastClickTime;

    /** Records one tap; true when it is the {@code times}-th quick tap in a row. */
    public boolean check(int times) {
        long now = SystemClock.elapsedRealtime();
        if (count > 0 && now - lastClickTime > MAX_INTERVAL_MS) {
            count = 0;
        }
        lastClickTime = now;
        count++;
        if (count >= times) {
            count = 0;
            return true;
        }
        return false;
    }
}
