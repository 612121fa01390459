/*
 * Mutable wrapper for a single public boolean, false until assigned.
 */
package com.dorletix.android.dorletix.trip.controller.b;

public class BoolHolder {
    public boolean enabled;
}
