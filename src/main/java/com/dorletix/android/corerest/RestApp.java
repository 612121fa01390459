/*
 * Holds an Application reference in a public static field, null until something assigns it.
 */
package com.dorletix.android.corerest;

import android.app.Application;

public class RestApp {
	public static Application app;

}
