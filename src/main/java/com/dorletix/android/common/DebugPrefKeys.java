/*
 * Defines the string constants used as keys for a debug server flag and a debug logger flag.
 */
package com.dorletix.android.common;

public class DebugPrefKeys {
    /**
     * 测试服标志
     */
    public static final String serverFlagKey = "sp_debug_server_flag";
    /**
     * 日志标志
     */
    public static final String loggerFlagKey = "sp_debug_logger_flag";
}
