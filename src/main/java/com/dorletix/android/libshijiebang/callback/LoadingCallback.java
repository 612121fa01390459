/*
 * Maps request outcomes onto loading-UI hooks: success with or without data calls onRequestStart,
 * JSON data then goes to onDataParsed, and failures split between server exceptions and other
 * errors.
 */
package com.dorletix.android.libshijiebang.callback;

import com.dorletix.android.corerest.handler.BaseApiHandler;
import com.dorletix.android.corerest.pojo.DorletixException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Des: 简要提示信息和加载等待（可用来显示ui加载提示）
 */
public class LoadingCallback extends BaseApiHandler
{

	@Override
	protected void onNoDataSuccess()
	{
		//finish
		onRequestStart();
	}

	@Override
	protected void onJsonSuccess(JSONObject response) throws JSONException
	{
		super.onJsonSuccess(response);
		//finish
		onRequestStart();
		onDataParsed(response);
	}

	/**
	 * 请求成功返回
	 */
	protected void onRequestStart()
	{

	}

	@Override
	public void onFailure(Throwable error, String content)
	{
		super.onFailure(error, content);
		// A DorletixException goes to onServiceError without onRequestEnd; any other error reports
		// its message and then calls onRequestEnd.
		if (error instanceof DorletixException)
		{
			DorletixException se = (DorletixException) error;
			onServiceError(se);
		}
		else
		{
			onMessageError(error.getMessage());
			//finish
			onRequestEnd();
		}
	}

	protected void onRequestEnd()
	{

	}

	/**
	 * 服务器错误
	 *
	 * @param se
	 */
	protected void onServiceError(DorletixException se)
	{
	}

	/**
	 * msg
	 *
	 * @param error
	 */
	protected void onMessageError(String error)
	{
	}

	/**
	 * 数据
	 *
	 * @param jsonObject
	 */
	protected void onDataParsed(JSONObject jsonObject)
	{
	}
}
