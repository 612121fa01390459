/*
 * Pairs a list of chat messages with one timestamp. The constructor and setters store the list
 * reference as given, so the caller's list is shared.
 */
package com.dorletix.im.pojo;

import java.util.List;

public class MessageBatch {
	private List<ChatMessage>messages;
	private long timestamp;
	
	public MessageBatch(List<ChatMessage>messages, long timestamp) {
		this.messages=messages;
		this.timestamp=timestamp;
	}
	
	public List<ChatMessage> getMessages() {
		return messages;
	}
	public void setMessages(List<ChatMessage> messages) {
		this.messages = messages;
	}
	public long getTimestamp() {
		return timestamp;
	}
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
	
}
