/*
 * Callback reporting a network failure through its cause and a message.
 */
package com.dorletix.android.corerest.util;

public interface INetFailListener {
	public void onFail(Throwable error, String message);
}
