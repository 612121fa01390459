/*
 * Declares an empty type with no fields or methods, so only its class identifies instances.
 */
package com.dorletix.android.libshijiebang.events;

public class NotifySNSSharedEvent {
}
