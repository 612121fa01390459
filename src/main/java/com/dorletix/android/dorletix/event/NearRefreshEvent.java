package com.dorletix.android.dorletix.event;

/**
 * Asks the scenery POA page to reload what is near (TripPoaDetailAdapter2).
 */
public class NearRefreshEvent {
}
