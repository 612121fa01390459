/*
 * Application code logs through these static methods, and each one forwards its format and
 * arguments unchanged to the single printer set by setLogger. The many names are aliases that map
 * onto four levels: verbose, debug, info, warn and error calls go to the printer method of that
 * level, and the Throwable variants go to the matching WithThrowable method. Formatting happens
 * only in the printer, so the arguments are passed through untouched.
 */
package com.dorletix.android.common.utils;

/**
 * 日志门面：格式化参数交给 {@link Logger3.LogPrinter}（BaseApplication.initLog 里设置）。
 * Until setLogger is called every call is dropped. Each method calls the printer directly, so
 * Logger3.callerTag still finds the caller two frames above the printer.
 */
public class Logger2 {

    /**
     * Volatile, so a printer set on one thread is seen by calls from any other thread without
     * locking.
     */
    private static volatile Logger3.LogPrinter logger;

    public static void setLogger(Logger3.LogPrinter printer) {
        logger = printer;
    }

    public static void verbose(String format, Object... args) {
        // Each method reads the field once into a local variable, so the null check and the call
        // use the same printer even if setLogger runs at the same moment.
        Logger3.LogPrinter p = logger;
        if (p != null) p.verbose(format, args);
    }

    public static void debug(String format, Object... args) {
        Logger3.LogPrinter p = logger;
        if (p != null) p.debug(format, args);
    }

    public static void d(String format, Object... args) {
        // d, log, logDebug, logFormat and printf are all aliases of debug and print at debug
        // level.
        Logger3.LogPrinter p = logger;
        if (p != null) p.debug(format, args);
    }

    public static void d(Throwable t, String format, Object... args) {
        Logger3.LogPrinter p = logger;
        if (p != null) p.debugWithThrowable(t, format, args);
    }

    public static void log(String format, Object... args) {
        Logger3.LogPrinter p = logger;
        if (p != null) p.debug(format, args);
    }

    public static void logDebug(String format, Object... args) {
        Logger3.LogPrinter p = logger;
        if (p != null) p.debug(format, args);
    }

    public static void logFormat(String format, Object... args) {
        Logger3.LogPrinter p = logger;
        if (p != null) p.debug(format, args);
    }

    public static void printf(String format, Object... args) {
        Logger3.LogPrinter p = logger;
        if (p != null) p.debug(format, args);
    }

    /**
     * The message is printed as is: a '%' in it is not read as a format.
     */
    public static void print(String msg) {
        Logger3.LogPrinter p = logger;
        if (p != null) p.debug("%s", msg);
    }

    public static void logWithTag(String tag, String msg) {
        Logger3.LogPrinter p = logger;
        // The tag is joined into the message as "tag: msg", and the printer still derives its own
        // caller tag.
        if (p != null) p.debug("%s: %s", tag, msg);
    }

    public static void info(String format, Object... args) {
        Logger3.LogPrinter p = logger;
        if (p != null) p.info(format, args);
    }

    public static void i(String format, Object... args) {
        Logger3.LogPrinter p = logger;
        if (p != null) p.info(format, args);
    }

    public static void warn(String format, Object... args) {
        Logger3.LogPrinter p = logger;
        if (p != null) p.warn(format, args);
    }

    public static void warn(Throwable t, String format, Object... args) {
        Logger3.LogPrinter p = logger;
        if (p != null) p.warnWithThrowable(t, format, args);
    }

    public static void w(String format, Object... args) {
        Logger3.LogPrinter p = logger;
        if (p != null) p.warn(format, args);
    }

    public static void error(String format, Object... args) {
        Logger3.LogPrinter p = logger;
        if (p != null) p.error(format, args);
    }

    public static void error(Throwable t, String format, Object... args) {
        Logger3.LogPrinter p = logger;
        if (p != null) p.errorWithThrowable(t, format, args);
    }

    /**
     * Tags the message with the class name, as Logger.logError does.
     */
    public static void error(Class current, Throwable t, String msg) {
        Logger3.LogPrinter p = logger;
        // current must not be null, since its name is read before the printer is called.
        if (p != null) p.errorWithThrowable(t, "%s: %s", current.getName(), msg);
    }

    public static void e(String format, Object... args) {
        Logger3.LogPrinter p = logger;
        if (p != null) p.error(format, args);
    }

    public static void logError(String format, Object... args) {
        Logger3.LogPrinter p = logger;
        if (p != null) p.error(format, args);
    }

    public static void logErrorFormat(String format, Object... args) {
        Logger3.LogPrinter p = logger;
        if (p != null) p.error(format, args);
    }

    public static void logError(Throwable t, String format, Object... args) {
        Logger3.LogPrinter p = logger;
        if (p != null) p.errorWithThrowable(t, format, args);
    }

    public static void logException(Throwable t, String format, Object... args) {
        Logger3.LogPrinter p = logger;
        if (p != null) p.errorWithThrowable(t, format, args);
    }

    public static void logFailure(Throwable t, String format, Object... args) {
        Logger3.LogPrinter p = logger;
        // Unlike logError, logException and exception, a failure is printed at warn level.
        if (p != null) p.warnWithThrowable(t, format, args);
    }

    public static void exception(Throwable t, String format, Object... args) {
        Logger3.LogPrinter p = logger;
        if (p != null) p.errorWithThrowable(t, format, args);
    }
}
