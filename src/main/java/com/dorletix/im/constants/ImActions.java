/*
 * String constants naming IM actions: logout, relogin, server connect and disconnect, heartbeat
 * start, beat and cancel, and conversation and session message events.
 */
package com.dorletix.im.constants;

public class ImActions {
    public static final String ACTION_LOGOUT = "ACTION_LOGOUT";
    public static final String ACTION_RELOGIN = "ACTION_RELOGIN";
    /**
     * The value differs from the constant's name, so code that matches actions must compare
     * against this constant rather than a typed string.
     */
    public static final String ACTION_CONNECT_SERVER = "CONTECT_SERVER";
    public static final String ACTION_SERVER_DISCONNECTED = "ACTION_SERVER_DISCONNECTED";
    public static final String ACTION_HEART_BEAT = "ACTION_HEART_BEAT";
    public static final String ACTION_START_HEART_BEAT = "ACTION_START_HEART_BEAT";
    public static final String ACTION_CANCEL_HEART_BEAT = "ACTION_CANCEL_HEART_BEAT";
    public static final String ACTION_RECENT_CONVERSATIONS = "ACTION_RECENT_CONVERSATIONS";
    public static final String ACTION_SESSION_CONVERSATIONS = "ACTION_SESSION_CONVERSATIONS";
    public static final String ACTION_PUSH_SESSION_MESSAGE = "ACTION_PUSH_SESSION_MESSAGE";
    public static final String ACTION_ENTER_SESSION_MESSAGE = "ACTION_ENTER_SESSION_MESSAGE";

}
