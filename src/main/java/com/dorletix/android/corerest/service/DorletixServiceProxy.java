/*
 * Holds one shared service instance in a public static field that stays null until other code
 * assigns it.
 */
package com.dorletix.android.corerest.service;

public class DorletixServiceProxy {

	public static BaseDorletixApiService APIService = null;

}
