/*
 * Holds a page of chat messages together with a cursor; until the setters run, the cursor is 0 and
 * the list is null.
 */
package com.dorletix.im.pojo;

import java.util.ArrayList;

public class MessageHistory {
	private long cursor;
	private ArrayList<ChatMessage> messages;
	
	public long getCursor() {
		return cursor;
	}
	public void setCursor(long cursor) {
		this.cursor = cursor;
	}
	public ArrayList<ChatMessage> getMessages() {
		return messages;
	}
	public void setMessages(ArrayList<ChatMessage> messages) {
		this.messages = messages;
	}
}
