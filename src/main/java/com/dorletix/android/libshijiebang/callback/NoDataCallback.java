/*
 * Handles requests whose success carries no data: after the base handler runs, it calls onEmpty so
 * subclasses can react.
 */
package com.dorletix.android.libshijiebang.callback;

import com.dorletix.android.corerest.handler.BaseApiHandler;

/**
 * Des: 没有返回具体数据的消息提示
 */
public class NoDataCallback extends BaseApiHandler
{
	@Override
	protected void onNoDataSuccess()
	{
		super.onNoDataSuccess();
		onEmpty();
	}

	@Override
	public void onFailure(Throwable error, String content)
	{
		super.onFailure(error, content);
	}

	/**
	 * 空
	 */
	public void onEmpty()
	{
	}
}
