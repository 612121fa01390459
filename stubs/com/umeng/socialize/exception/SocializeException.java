package com.umeng.socialize.exception;

/**
 * Stand-in for the old UMeng social SDK's SocializeException (the SDK is not served): the error
 * type of a sign-in listener's onError. This build signs nobody in, so none is ever raised.
 */
public class SocializeException extends RuntimeException {
}
