/*
 * Event type with no fields, so an instance carries only its class.
 */
package com.dorletix.android.dorletix.event;

/**
 * 占位符
 */
public class PlaceholderEvent {
    public PlaceholderEvent() {
    }
}
