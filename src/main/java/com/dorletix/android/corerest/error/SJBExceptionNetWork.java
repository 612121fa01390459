/*
 * Builds an error record of the network type from a module, code and info.
 */
package com.dorletix.android.corerest.error;

/**
 * Network error: type SJBErrorTypeNetWork.
 */
public class SJBExceptionNetWork extends SJBExceptionBase {

    public SJBExceptionNetWork(String module, int errorCode, String info) {
        super(ERROR_TYPE_NETWORK, module, errorCode, info);
    }
}
