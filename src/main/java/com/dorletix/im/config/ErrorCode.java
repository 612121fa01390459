package com.dorletix.im.config;

/**
 * 错误码
 */
public class ErrorCode {

	// 成功
	public final static int S_OK = 1;

}
