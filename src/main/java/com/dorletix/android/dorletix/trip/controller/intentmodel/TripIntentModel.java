package com.dorletix.android.dorletix.trip.controller.intentmodel;

/**
 * 行程相关的数据获取的解耦合类
 */
public interface TripIntentModel extends IntentModel {
	/**
	 * 获取TripId 用于是否使用离线版的判断
	 */
	String getTripId();
	<T> T sendOfflineDataEvent();
}
