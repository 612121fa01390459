package com.dorletix.android.dorletix.trip.controller.b;

/**
 *空的结果Marker类
 */

public class EmptyMarker {
}
