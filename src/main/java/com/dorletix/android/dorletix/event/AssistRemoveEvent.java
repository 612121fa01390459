package com.dorletix.android.dorletix.event;

/**
 * An assist message was removed (MessageAssistAdapter → TripReserveDetailActivity).
 */
public class AssistRemoveEvent {

    private final String id;

    public AssistRemoveEvent(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
