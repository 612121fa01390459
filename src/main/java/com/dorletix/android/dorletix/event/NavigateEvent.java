package com.dorletix.android.dorletix.event;

/**
 * Asks the scenery POA page to start navigation (TripPoaDetailAdapter2).
 */
public class NavigateEvent {
}
