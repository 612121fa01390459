/*
 * Event carrying no data; only its type matters.
 */
package com.dorletix.android.libshijiebang.events;

/**
 * 简单Event
 */
public class SimpleEvent {
	
	public SimpleEvent(){
		
	}

}
