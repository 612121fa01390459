package com.dorletix.android.dorletix.event;

/**
 * 跳转到计划日历
 */
public class GoBookEvent {

}
