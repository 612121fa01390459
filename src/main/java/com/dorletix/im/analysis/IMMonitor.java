/*
 * Holds one timed request record. The caller sets its fields, and monitorStart and monitorEnd set
 * its timing, before Gson turns it into JSON for storage or reporting. monitorStart stamps the
 * wall-clock start, and monitorEnd stores the elapsed time in timeMillis, so it must follow
 * monitorStart.
 */
package com.dorletix.im.analysis;

import java.io.Serializable;

/**
 * SJBIMMonitor 的请求记录
 */
public class IMMonitor implements Serializable {
    private String monitorName;
    private String reqSize;
    private String respSize;
    private String reqType;
    private long timeMillis;
    private String message;
    private String errorInfo;
    private String resultCode;
    /**
     * Key under which IMMonitorManager tracks the pending monitor; it must equal the request's
     * uniqId for endMonitor to find it.
     */
    private long uniqId;
    private long startTimeMillis;

    public IMMonitor(String name) {
        monitorName = name;
    }

    public String getMonitorName() {
        return monitorName;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }


    public void setTimeMillis(long timeMillis) {
        this.timeMillis = timeMillis;
    }

    public void monitorStart() {
        startTimeMillis = System.currentTimeMillis();
    }

    public void monitorEnd() {
        // Example: a start at 1000 and an end at 1250 give timeMillis 250. Without a prior
        // monitorStart, startTimeMillis is 0 and the result is the full current epoch time.
        timeMillis = System.currentTimeMillis() - startTimeMillis;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public String getReqType() {
        return reqType;
    }

    public void setReqType(String reqType) {
        this.reqType = reqType;
    }

    public long getUniqId() {
        return uniqId;
    }

    public void setUniqId(long uniqId) {
        this.uniqId = uniqId;
    }

    public long getStartTimeMillis() {
        return startTimeMillis;
    }

    public void setStartTimeMillis(long startTimeMillis) {
        this.startTimeMillis = startTimeMillis;
    }

    @Override
    public String toString() {
        // Also lists reqSize, respSize and message, which have no getters here.
        return "IMMonitor{" +
                ", monitorName='" + monitorName + '\'' +
                ", reqSize='" + reqSize + '\'' +
                ", respSize='" + respSize + '\'' +
                ", reqType='" + reqType + '\'' +
                ", timeMillis=" + timeMillis +
                ", message='" + message + '\'' +
                ", errorInfo='" + errorInfo + '\'' +
                ", resultCode='" + resultCode + '\'' +
                ", uniqId='" + uniqId + '\'' +
                ", startTimeMillis=" + startTimeMillis +
                '}';
    }
}
