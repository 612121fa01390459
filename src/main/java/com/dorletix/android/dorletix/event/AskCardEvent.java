package com.dorletix.android.dorletix.event;

/**
 * Posted when the ask card of a POA detail was tapped (TripPoaDetailAdapter2).
 */
public class AskCardEvent {
}
