/*
 * Mutable wrapper for one public int count, which starts at 0.
 */
package com.dorletix.android.dorletix.trip.controller.b;

public class CountHolder {
    public int count;
}
