/*
 * Start and end indexes plus a NONE marker of -1; new holders start at 0, not NONE.
 */
package com.dorletix.android.dorletix.trip.controller.b;

public class RangeHolder {
    public static final int NONE = -1;

    public int start;
    public int end;
}
