/*
 * Checked error with a code; the (code, msg) form leaves getMessage() null, the message-only form
 * leaves errCode 0.
 */
package com.dorletix.android.libshijiebang.rest.requestconfig;

/**
 * REST Exception
 */
public class SJBException extends Exception {
    public int errCode;
    public String errMsg;

    public SJBException(int errCode, String errMsg) {
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    public SJBException(String errorMsg) {
        super(errorMsg);
    }

}
