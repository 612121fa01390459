/*
 * Callback receiving a failure's Throwable together with a descriptive message.
 */
package com.dorletix.android.corerest.util;

/**
 * 错误回调接口
 */
public interface ErrorCallback {
	 void onError(Throwable throwable, String message);
}
