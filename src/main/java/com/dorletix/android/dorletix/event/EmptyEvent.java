/*
 * Event type with no fields, so an instance carries only its class.
 */
package com.dorletix.android.dorletix.event;

public class EmptyEvent {
    public EmptyEvent() {
    }
}
