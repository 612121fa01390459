/*
 * Common base for result objects: a numeric status plus an optional error, each public and also
 * reachable through plain getters and setters.
 */
package com.dorletix.android.dorletix.trip.controller.b;

/**
 * 基本数据结果
 */

public class BaseResult {
    public int resultStatus;
    /**
     * Null until set, and the setter accepts any value, including null.
     */
    public Throwable errorException;

    public Throwable getErrorException() {
        return errorException;
    }

    public void setErrorException(Throwable errorException) {
        this.errorException = errorException;
    }

    public int getResultStatus() {
        return resultStatus;
    }

    public void setResultStatus(int resultStatus) {
        this.resultStatus = resultStatus;
    }
}
