package com.dorletix.android.dorletix.event;

/**
 * Posted when the offline storage folder changed.
 */
public class OfflinePathChangedEvent {
}
