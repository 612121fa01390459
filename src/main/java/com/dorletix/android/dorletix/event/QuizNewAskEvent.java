/*
 * Empty marker event type whose class alone identifies the notification.
 */
package com.dorletix.android.dorletix.event;

public class QuizNewAskEvent {
}
