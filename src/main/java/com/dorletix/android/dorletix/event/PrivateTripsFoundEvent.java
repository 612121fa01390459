package com.dorletix.android.dorletix.event;

/**
 * Posted when the private-trip list found trips (MinePrivateTripFragment).
 */
public class PrivateTripsFoundEvent {
}
