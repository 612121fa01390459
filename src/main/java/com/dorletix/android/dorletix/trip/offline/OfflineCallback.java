/*
 * Callback for offline sync requests: it passes JSON success and failure straight to its base
 * handler and adds onResult, which gets one of the three status codes below and does nothing
 * unless overridden.
 */
package com.dorletix.android.dorletix.trip.offline;

import com.dorletix.android.corerest.handler.BaseApiHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class OfflineCallback extends BaseApiHandler {

	public static final int SUCCESS = 0;

	public static final int FAILURE = -1;

	public static final int DELETED = 1;

	@Override
	protected void onJsonSuccess(JSONObject jsonObject) throws JSONException {
		super.onJsonSuccess(jsonObject);
	}

	@Override
	public void onFailure(Throwable throwable, String content) {
		super.onFailure(throwable,content);
	}

	/**
	 * 对获取结果状态的回调，
	 * 
	 * @param status
	 *            状态字段
	 */
	public void onResult(int status) {
	}

}
