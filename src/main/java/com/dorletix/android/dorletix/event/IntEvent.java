/*
 * Wraps a single public, mutable int set at construction.
 */
package com.dorletix.android.dorletix.event;

/**
 * Event
 */

public class IntEvent {
    public int value;

    public IntEvent(int value) {
        this.value = value;
    }
}
