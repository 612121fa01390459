/*
 * Sends log text to a single LogWriter set through setLogger, and drops every message while none
 * is set. The error variants add the throwable and its Android stack trace on separate lines.
 */
package com.dorletix.android.common.utils;

import android.util.Log;

public class Logger {

	private static LogWriter logger;

	public static void setLogger(LogWriter logger) {
		Logger.logger = logger;
	}

	public static void log(String msg) {
		if (logger != null) logger.write(msg);
	}

	public static void log(Class current, String msg) {
		log(current.getName() + ": " + msg);
	}
	public static void logError(Class current, Throwable e, String msg) {
		log(current.getName() + ": " + msg + "\n"
				+ e + "\n" + Log.getStackTraceString(e));
	}

	public static void logWithTrace(Throwable e, String msg) {
		log(msg + "\n"
				+ e + "\n" + Log.getStackTraceString(e));
	}


	public interface LogWriter {
		void write(String msg);
	}

}
