package com.dorletix.android.corerest.error;

/**
 * IM monitor record, of the monitor type (EMPTY_TYPE) that reportMonitorIM matches.
 */
public class SJBMonitorIM extends SJBExceptionBase {

    public SJBMonitorIM(String module, int errorCode, String info) {
        super(EMPTY_TYPE, module, errorCode, info);
    }
}
