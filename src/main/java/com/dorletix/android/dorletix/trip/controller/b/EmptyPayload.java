package com.dorletix.android.dorletix.trip.controller.b;

/**
 * 空的Bean
 */

public class EmptyPayload {
}
