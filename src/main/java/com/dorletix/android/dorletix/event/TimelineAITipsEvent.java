package com.dorletix.android.dorletix.event;

/**
 * Posted when a timeline tip was read, so the tip counts refresh.
 */
public class TimelineAITipsEvent {
}
