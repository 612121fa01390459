package com.dorletix.android.dorletix.msgcenter.model;

/**
 * The "all of this type read" event (value = msgType) that the message lists receive
 * (MessageAssistFragment.onEvent(MessageValue)); the same event as AdvisorRequest, under the name
 * its receivers use.
 */
public class MessageValue extends AdvisorRequest {
    public MessageValue(String value) {
        super(value);
    }
}
