/*
 * Runtime exception carrying one error report: type, module, code, title, info text, time and the
 * reporter's open id, all filled in at construction. The shorter constructors feed the longer
 * ones, and subclasses change the title by overriding getErrorTitle.
 */
package com.dorletix.android.corerest.error;

import android.text.TextUtils;
import android.util.Log;

/**
 * 错误信息：
 * 1.error type: thread, db, io
 * 2.error module: mainmain, trip, timeline, voucher, im, other
 * 3.error code
 * 4.error title
 * 5.error info（栈轨迹）
 * 6.( current user open id、current network type、current network ip、error at)
 */
public class SJBExceptionBase extends RuntimeException
        implements ErrorConstants {

    protected Throwable throwable;
    public String errorType;
    public String errorModule;
    public String networkType;
    public String networkIP;
    public long errorAt;
    public String errorInfo;
    public String errorTitle;
    public String openId;
    public int errorCode;

    public SJBExceptionBase(String type, String module) {
        // Null or empty type and module fall back to the OTHER tags.
        type = TextUtils.isEmpty(type) ?
                ERROR_TYPE_OTHER : type;
        module = TextUtils.isEmpty(module) ? ERROR_MODULE_OTHER : module;
        this.errorType = type;
        this.errorModule = module;
        // Called during construction, so a subclass override runs before that subclass's own
        // fields are initialized.
        this.errorTitle = getErrorTitle();
        // Stack trace of this object's creation, kept unless the four-argument constructor
        // replaces it.
        this.errorInfo = Log.getStackTraceString(this);
        this.errorAt = System.currentTimeMillis();
        // Open id from ErrorApi, or the string 0 when that is null or empty.
        if (!TextUtils.isEmpty(ErrorApi.getInstance().getOpenId())) {
            openId = ErrorApi.getInstance().getOpenId();
        } else {
            openId = "0";
        }
    }

    public SJBExceptionBase(String type, String module, int errorCode) {
        this(type, module);
        // errorCode stays 0 when the two-argument constructor is used.
        this.errorCode = errorCode;
    }

    public SJBExceptionBase(String type,String module,
                            int errorCode,String info){
        this(type,module,errorCode);
        this.errorInfo = info;
    }

    public void setErrorTitle(String errorTitle) {
        this.errorTitle = errorTitle;
    }

    public void setExceptionCause(Throwable cause) {
        if (cause == null) return;
    }

    protected String getErrorTitle() {
        String title = "";
        String exceptionName = getClass().getName();
        String end = ".";
        // Simple class name after the last dot, so
        // com.dorletix.android.corerest.error.SJBExceptionIM gives SJBExceptionIM.
        title = exceptionName.substring(exceptionName.lastIndexOf(end) + 1, exceptionName.length());
        if (throwable == null) {
            return title;
        }
        String throwableName = throwable.getClass().getName();
        return throwableName.substring(
                throwableName.lastIndexOf(end), throwableName.length());
    }

}
