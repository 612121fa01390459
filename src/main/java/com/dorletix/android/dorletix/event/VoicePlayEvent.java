package com.dorletix.android.dorletix.event;

/**
 * Toggles the answer's voice player (TripPoaDetailAdapter2).
 */
public class VoicePlayEvent {
}
