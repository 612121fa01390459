/*
 * Fans log calls out to pluggable printers. Each static method forwards its arguments to every
 * LogPrinter registered through addListener, in registration order. With no listener registered,
 * nothing is logged. AndroidLogger formats the message and writes it to android.util.Log, using a
 * tag built by callerTag from the stack. SilentLogger discards everything.
 */
package com.dorletix.android.common.utils;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 日志类，其中有使用到 {@link Pattern}
 * 
 */
public class Logger3
{

	/**
	 * A copy-on-write list lets addListener run while another thread is iterating in a log call,
	 * without ConcurrentModificationException.
	 */
	private static final List<LogPrinter> listeners = new CopyOnWriteArrayList<LogPrinter>();
	/**
	 * Matches a "$" followed by digits at the end of a class name, such as "Foo$2".
	 */
	private static final Pattern anonSuffixPattern = Pattern.compile( "\\$\\d+$" );

	/**
	 * Every facade method below follows the same pattern: loop over the current listeners and make
	 * the same call on each.
	 */
	public static void verbose( String format, Object... args )
	{
        for (LogPrinter listener : listeners) {
            listener.verbose(format, args);
        }
	}

	public static void debug( String format, Object... args )
	{
        for (LogPrinter listener : listeners) {
            listener.debug(format, args);
        }
	}

	public static void debugWithThrowable( Throwable throwableOrNull, String format, Object... args )
	{
        for (LogPrinter listener : listeners) {
            listener.debugWithThrowable(throwableOrNull, format, args);
        }
	}

	public static void info( String format, Object... args )
	{
        for (LogPrinter listener : listeners) {
            listener.info(format, args);
        }
	}

	public static void infoWithThrowable( Throwable throwableOrNull, String format, Object... args )
	{
        for (LogPrinter listener : listeners) {
            listener.infoWithThrowable(throwableOrNull, format, args);
        }
	}

	public static void warn( String format, Object... args )
	{
        for (LogPrinter listener : listeners) {
            listener.warn(format, args);
        }
	}

	public static void warnWithThrowable( Throwable throwableOrNull, String format, Object... args )
	{
        for (LogPrinter listener : listeners) {
            listener.warnWithThrowable(throwableOrNull, format, args);
        }
	}

	public static void error( String format, Object... args )
	{
        for (LogPrinter listener : listeners) {
            listener.error(format, args);
        }
	}

	public static void errorWithThrowable( Throwable throwableOrNull, String format, Object... args )
	{
        for (LogPrinter listener : listeners) {
            listener.errorWithThrowable(throwableOrNull, format, args);
        }
	}

	public static void silentWithThrowable( Throwable throwableOrNull, String format, Object... args )
	{
        for (LogPrinter listener : listeners) {
            listener.silentWithThrowable(throwableOrNull, format, args);
        }
	}
	
	public static void fileLog( String format, Object... args )
	{
		for (LogPrinter listener : listeners) {
            listener.fileLog(format, args);
        }
	}

	/**
	 * Duplicates are not filtered, so adding the same printer twice makes it receive every call
	 * twice.
	 */
	public static void addListener( LogPrinter listener )
	{
		listeners.add( listener );
	}

	/**
	 * Writes to Logcat at the level matching the method name. callerTag relies on this class being
	 * reached through the Logger3 static methods.
	 */
	public static class AndroidLogger implements LogPrinter
	{

		@Override
		public void verbose( String format, Object... args )
		{
			// String.format runs only when args are given, so a format with a literal '%' and no
			// args, e.g. "100%", is logged as-is instead of throwing.
			String message = (args.length != 0) ? String.format(format, args) : format ;
			Log.v(	callerTag(), message  );
		}

		@Override
		public void debug( String format, Object... args )
		{
			String message = (args.length != 0) ? String.format(format, args) : format ;
			Log.d( callerTag(), message );
		}

		@Override
		public void debugWithThrowable( Throwable throwableOrNull, String format, Object... args )
		{
		  String message = (args.length != 0) ? String.format(format, args) : format ;
			Log.d( callerTag(), message, throwableOrNull );

		}

		@Override
		public void info( String format, Object... args )
		{
			String message = (args.length != 0) ? String.format(format, args) : format ;
			Log.i( callerTag(),message);
		}

		@Override
		public void infoWithThrowable( Throwable throwableOrNull, String format, Object... args )
		{
			String message = (args.length != 0) ? String.format(format, args) : format ;
			Log.i(  callerTag(), message, throwableOrNull );

		}

		@Override
		public void warn( String format, Object... args )
		{
			String message = (args.length != 0) ? String.format(format, args) : format ;
			Log.w( callerTag(), message );
		}

		@Override
		public void warnWithThrowable( Throwable throwableOrNull, String format, Object... args )
		{
			String message = (args.length != 0) ? String.format(format, args) : format ;
			Log.w( callerTag(),  message, throwableOrNull );

		}

		@Override
		public void error( String format, Object... args )
		{
			String message = (args.length != 0) ? String.format(format, args) : format ;
			Log.e( callerTag(),  message);
		}

		@Override
		public void errorWithThrowable( Throwable throwableOrNull, String format, Object... args )
		{
			String message = (args.length != 0) ? String.format(format, args) : format ;
			Log.e( callerTag(), message, throwableOrNull );

		}
		@Override
		public void silentWithThrowable(Throwable throwableOrNull, String format, Object... args) {
			
		}
		@Override
		public void fileLog( String format, Object... args )
		{
			// The raw format and args go to FileUtils.log unformatted, with the caller's tag.
			FileUtils.log( callerTag(), format, args );
		}
	}
	
	/**
	 * Every method has an empty body, so registering it produces no output.
	 */
	public static class SilentLogger implements LogPrinter {

		@Override
		public void verbose(String format, Object... args) {

		}

		@Override
		public void debugWithThrowable(Throwable throwableOrNull, String format,
				Object... args) {

		}

		@Override
		public void debug(String format, Object... args) {
			
		}

		@Override
		public void infoWithThrowable(Throwable throwableOrNull, String format,
				Object... args) {
			
		}

		@Override
		public void info(String format, Object... args) {
			
		}

		@Override
		public void warnWithThrowable(Throwable throwableOrNull, String format,
				Object... args) {
			
		}

		@Override
		public void warn(String format, Object... args) {
			
		}

		@Override
		public void errorWithThrowable(Throwable throwableOrNull, String format,
				Object... args) {
			
		}

		@Override
		public void error(String format, Object... args) {
			
		}

		@Override
		public void silentWithThrowable(Throwable throwableOrNull, String format,
				Object... args) {
			
		}
		@Override
		public void fileLog( String format, Object... args ) {
			
		}
	}

	/**
	 * 取调用日志方法的类名和行号作为 tag，去掉匿名内部类的 $n 后缀
	 */
	public static String callerTag()
	{
		// Frame 0 is callerTag, 1 the AndroidLogger method, 2 the Logger3 static method, and 3 the
		// code that called Logger3. Calling AndroidLogger directly would shift this and tag the
		// wrong frame.
		StackTraceElement caller = new Throwable().getStackTrace()[3];
		String tag = caller.getClassName();
		Matcher m = anonSuffixPattern.matcher( tag );
		if ( (m != null) && m.find() )
		{
			// Only a trailing "$digits" is removed, so "com.a.Foo$2" becomes "com.a.Foo" while
			// "com.a.Outer$Inner" keeps its suffix.
			tag = m.replaceAll( "" );
		}
		tag = tag + "(" + caller.getLineNumber() + ")";
		return tag.substring( tag.lastIndexOf( '.' ) + 1 );
	}

	/**
	 * One method per log level, each with a throwable variant, plus silentWithThrowable and
	 * fileLog. Every call on Logger3 is routed through these.
	 */
	public interface LogPrinter
	{
		void verbose( String format, Object... args );

		void debug( String format, Object... args );

		void debugWithThrowable( Throwable throwableOrNull, String format, Object... args );

		void info( String format, Object... args );

		void infoWithThrowable( Throwable throwableOrNull, String format, Object... args );

		void warn( String format, Object... args );

		void warnWithThrowable( Throwable throwableOrNull, String format, Object... args );

		void error( String format, Object... args );

		void errorWithThrowable( Throwable throwableOrNull, String format, Object... args );
		
		void silentWithThrowable( Throwable throwableOrNull, String format, Object... args );
		
		void fileLog( String format, Object... args );
	}
}
