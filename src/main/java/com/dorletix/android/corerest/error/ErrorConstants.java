/*
 * Shared constants for error reporting: numeric error codes, key names, and string tags for error
 * type, module and monitor kind. SJBExceptionBase implements this interface, so it and its
 * subclasses use the constants unqualified, and ErrorReporter reaches them through that class.
 */
package com.dorletix.android.corerest.error;

public interface ErrorConstants {
        public final static int ERROR_CODE_700006 = 700006;
    public final static int ERROR_CODE_600000 = 600000;
    public final static int ERROR_CODE_600001 = 600001;
    public final static int ERROR_CODE_600002 = 600002;
    public final static int ERROR_CODE_600003 = 600003;
    public final static int ERROR_CODE_600004 = 600004;
    public final static int ERROR_CODE_600005 = 600005;
    public final static int ERROR_CODE_600006 = 600006;

    public final static int ERROR_CODE_550000 = 550000;

    /**
     * EMPTY_TEXT and EMPTY_TEXT_TWO hold the same empty string.
     */
    public final static String EMPTY_TEXT = "";
    public final static String ERR_PREFIX = "ERR";

    public final static String EMPTY_TEXT_TWO = "";

    public final static String INFO_KEY = "info";
    public final static String ERROR_AT_KEY = "error_at";
    public final static String UPLOADED_KEY = "uploaded";

    // MARK: - error type
    public final static String ERROR_TYPE_NETWORK = "SJBErrorTypeNetWork";
    /**
     * EMPTY_TYPE is the type that ErrorReporter.reportMonitorIM checks to build an SJBMonitorIM
     * instead of a plain SJBExceptionBase.
     */
    public final static String EMPTY_TYPE = "";
    /**
     * ERROR_TYPE_IM selects SJBExceptionIM in ErrorReporter.reportIM, just as ERROR_TYPE_NETWORK
     * selects SJBExceptionNetWork in reportWithType.
     */
    public final static String ERROR_TYPE_IM = "SJBErrorTypeIM";
    public final static String ERROR_TYPE_IO = "SJBErrorTypeIO";
    public final static String ERROR_TYPE_DB = "SJBErrorTypeDB";
    public final static String ERROR_TYPE_THREAD = "SJBErrorTypeThread";
    public final static String ERROR_TYPE_H5 = "SJBErrorTypeH5";
    public final static String ERROR_TYPE_MEMORY = "SJBErrorTypeMemory";
    /**
     * Fallback type that SJBExceptionBase uses when its type argument is null or empty.
     */
    public final static String ERROR_TYPE_OTHER = "SJBErrorTypeOther";

    // MARK: - error module
    public final static String ERROR_MODULE_MAINMENU = "SJBErrorMoudleMainmenu";
    public final static String ERROR_MODULE_MYTRIP = "SJBErrorMoudleMytrip";
    public final static String ERROR_MODULE_TIMELINE = "SJBErrorMoudleTimeline";
    public final static String ERROR_MODULE_VOUCHER = "SJBErrorMoudleVoucher";
    public final static String ERROR_MODULE_IM = "SJBErrorMoudleIM";
    public final static String ERROR_MODULE_MAP = "SJBErrorMoudleMap";
    public final static String ERROR_MODULE_MINE = "SJBErrorMoudleMine";
    /**
     * Fallback module that SJBExceptionBase uses when its module argument is null or empty.
     */
    public final static String ERROR_MODULE_OTHER = "SJBErrorMoudleOther";
    public final static String ERROR_MODULE_H5 = "SJBErrorMoudle_H5";

    // MARK: - monitor type
    public final static String MONITOR_SOCKET = "SJBMonitorSocket";
    public final static String MONITOR_HTTP = "SJBMonitorHttp";


    public final static int ERROR_CODE_500000 = 500000;
    public final static int ERROR_CODE_500002 = 500002;


    public final static int ERROR_CODE_510000 = 510000;

    public final static int ERROR_CODE_520000 = 520000;

    public final static int ERROR_CODE_530000 = 530000;

    public final static int ERROR_CODE_540000 = 540000;
}
