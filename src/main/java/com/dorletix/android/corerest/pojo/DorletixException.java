package com.dorletix.android.corerest.pojo;

/**
 * A non-zero "code" in the server's envelope, with its "msg".
 */
public class DorletixException extends Exception {

    private final int errorCode;
    private final String msg;

    public DorletixException(int code, String msg) {
        super(msg);
        this.errorCode = code;
        this.msg = msg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String getMessage() {
        return msg;
    }
}
