package com.avos.avoscloud;

/**
 * Stand-in for the AVOS (LeanCloud) push SDK's AVException (the SDK is not served): the error a
 * cloud call reports, with its code.
 */
public class AVException extends Exception {
    private final int code;

    public AVException(int code, String message) {
        super(message);
        this.code = code;
    }
}
