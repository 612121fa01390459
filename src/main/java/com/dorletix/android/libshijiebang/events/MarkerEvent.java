/*
 * Event carrying no data; only its type means anything to a receiver.
 */
package com.dorletix.android.libshijiebang.events;

public class MarkerEvent {

	public MarkerEvent() {

	}
}
