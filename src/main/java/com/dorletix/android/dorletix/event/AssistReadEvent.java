package com.dorletix.android.dorletix.event;

/**
 * An assist message was read (MessageAssistAdapter → TripReserveDetailActivity).
 */
public class AssistReadEvent {

    private final String messageId;

    public AssistReadEvent(String messageId) {
        this.messageId = messageId;
    }

    public String getMessageId() {
        return messageId;
    }
}
