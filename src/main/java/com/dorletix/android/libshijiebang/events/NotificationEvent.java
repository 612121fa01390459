/*
 * Groups an empty nested static type with no data, so only its class identifies instances.
 */
package com.dorletix.android.libshijiebang.events;

public class NotificationEvent {
    public static class MerchEvent{
    }

}
