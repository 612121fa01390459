/*
 * Wraps one public, mutable string, which may be null.
 */
package com.dorletix.android.dorletix.event;

/**
 * Event
 */

public class StringEvent {
    public String text;

    public StringEvent(String text) {
        this.text = text;
    }
}
