package com.dorletix.android.dorletix.event;

/**
 * Switches the trip's POA list into picking mode (ShareDOAPOAListActivity).
 */
public class PoaSelectModeEvent {
}
