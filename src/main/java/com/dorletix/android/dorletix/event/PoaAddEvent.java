package com.dorletix.android.dorletix.event;

/**
 * Posted when the add cell of a POA's picture list was tapped (SharePoaAdapter).
 */
public class PoaAddEvent {
}
