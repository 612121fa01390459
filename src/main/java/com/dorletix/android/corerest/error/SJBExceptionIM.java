/*
 * IM-typed error report whose title can be replaced by a stored title.
 */
package com.dorletix.android.corerest.error;

import android.text.TextUtils;

/**
 * IM error upload
 */
public class SJBExceptionIM extends SJBExceptionBase {
    private String mTitle;
    public SJBExceptionIM(String module, int errorCode) {
        super(SJBExceptionBase.ERROR_TYPE_IM, module, errorCode);
    }
    public SJBExceptionIM(String module, int errorCode,
                          String info){
        super(ERROR_TYPE_IM,module,errorCode,info);
    }
    public SJBExceptionIM(String module, int errorCode,
                          String info,Throwable throwable){
        super(ERROR_TYPE_IM, module, errorCode,info);
        setExceptionCause(throwable);
    }

    public void setTitle(String title) {
        mTitle = title;
    }


    @Override
    protected String getErrorTitle() {
        // The base constructor calls this while mTitle is still null, so errorTitle starts as the
        // class name; setTitle changes only later calls to this method, not the errorTitle field.
        if(TextUtils.isEmpty(mTitle)){
            return super.getErrorTitle();
        }else {
            return mTitle;
        }   
    }
}
