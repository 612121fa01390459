/*
 * Event type with no fields, so an instance carries only its class.
 */
package com.dorletix.android.dorletix.event;

@SuppressWarnings("unused")
public class VoidEvent {
    public VoidEvent() {

    }
}
