/*
 * Holds one string key whose value equals its constant name.
 */
package com.dorletix.im.config;

public class SysConstant {

	public final static String lOGIN_ERROR_CODE_KEY = "lOGIN_ERROR_CODE_KEY";

}
