/*
 * Mutable wrapper for one int position, 0 until assigned.
 */
package com.dorletix.android.dorletix.trip.controller.b;

public class PositionHolder {
    public int position;
}
