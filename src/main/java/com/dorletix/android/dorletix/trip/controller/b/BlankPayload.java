package com.dorletix.android.dorletix.trip.controller.b;

/**
 * 空的实体
 */

public class BlankPayload{
}
