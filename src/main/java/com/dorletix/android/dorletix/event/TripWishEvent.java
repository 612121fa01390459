package com.dorletix.android.dorletix.event;

/**
 * Posted after the wish dialog's choice: the home screen returns to its first tab and reloads.
 */
public class TripWishEvent {
}
