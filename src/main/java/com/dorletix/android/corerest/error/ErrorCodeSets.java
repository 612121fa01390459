/*
 * Checks error codes against two fixed lists, one for retryable codes and one for ignorable codes.
 */
package com.dorletix.android.corerest.error;

/**
 * defined error code sets
 */
public class ErrorCodeSets {

    /**
     * Both lists are empty, so isRetryable and isIgnorable return false for every code.
     */
    private static int[] retryErrorCodes ={};
    private static int[] ignoreErrorCodes ={};

    public static boolean containsCode(int code,int[] errorCodes){
        for (int errorCode : errorCodes) {
            if (code == errorCode) {
                return true;
            }
        }
        return false;
    }

    public static boolean isRetryable(int code){
        return containsCode(code,retryErrorCodes);
    }

    public static boolean isIgnorable(int code){
        return containsCode(code,ignoreErrorCodes);
    }
}
