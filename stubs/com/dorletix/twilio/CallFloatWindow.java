/*
 * STAND-IN for the app's VoIP module (com.dorletix.twilio, built on Twilio Voice; not served):
 * the floating window of a running call. No call engine is here, so no call ever runs and the
 * elapsed time is 0.
 */
package com.dorletix.twilio;

public class CallFloatWindow {

    private static long callStartedAt;

    /** Milliseconds the current call has lasted; 0 when no call runs. */
    public static long getElapsedTime() {
        return callStartedAt == 0 ? 0 : System.currentTimeMillis() - callStartedAt;
    }
}
