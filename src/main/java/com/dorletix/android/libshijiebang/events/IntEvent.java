/*
 * Event object carrying one int; the constructor always replaces the -1 default.
 */
package com.dorletix.android.libshijiebang.events;

/**
 * Int事件
 * 
 */
public class IntEvent {

	public int value = -1;

	public IntEvent(int v) {
		value = v;
	}
}
