package com.dorletix.android.dorletix.event;

/**
 * Posted when the shared-trip POA screen closes after a save (ShareDOAPOAListActivity).
 */
public class ShareDoaCloseEvent {
}
