package com.dorletix.android.corerest.event;

/**
 * Posted on the default EventBus when the server rejects the refresh token (6014/6015).
 */
public class TokenAuthorFailureEvent {
}
