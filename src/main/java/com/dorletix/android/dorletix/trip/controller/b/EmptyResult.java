package com.dorletix.android.dorletix.trip.controller.b;

/**
 * 空结果
 */

public class EmptyResult extends BaseResult {

}
