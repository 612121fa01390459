/*
 * Event object carrying a single text string, which may be null.
 */
package com.dorletix.android.libshijiebang.events;

public class StringEvent {
	public String text;
	
	public StringEvent(String t){
		text = t;
	}
}
