/*
 * Holds the product id as a string constant.
 */
package com.dorletix.android.libshijiebang;

public class ProductCfg {
	/** 产品ID */
	public static final String did = "3";
}
