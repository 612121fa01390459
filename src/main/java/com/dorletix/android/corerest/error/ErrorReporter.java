package com.dorletix.android.corerest.error;

import android.content.Context;
import android.util.Log;

import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.corerest.error.cache.ErrorCache;

import org.json.JSONObject;

/**
 * Report app's error to server
 *
 */
public class ErrorReporter {

    private static Context appContext;

    public static void init(Context c){
        appContext = c;
        ErrorCache.setContext(appContext);
    }

    /**
     * Report an error, error will be cached and 
     * tried to upload to server.
     * @param error error
     */
    public static void report(SJBExceptionBase error){
        ErrorCache.report(error);
    }

    /**
     * Report an error with cause
     * @param error base class
     * @param th cause
     */
    public static void reportWithCause(SJBExceptionBase error, Throwable th){
        error.setExceptionCause(th);
        ErrorCache.report(error);
    }


    /**
     * Handy report error, encapsuled creation of Error Entity
     * @param errorType err type
     * @param errorModule err model
     * @param errorCode err code
     * @param errInfo info
     * @param th th
     */
    public static void reportWithType(String errorType,
                                      String errorModule,
                                      int errorCode,
                                      String errInfo,Throwable th){
        SJBExceptionBase err;
        if (SJBExceptionBase.ERROR_TYPE_NETWORK.equals(errorType)) {//network
            err = new SJBExceptionNetWork(errorModule, errorCode, errInfo);
        } else {//other
            err = new SJBExceptionBase(errorType, errorModule, errorCode, errInfo);
        }
        err.setExceptionCause(th);
        ErrorCache.report(err);
    }

    /**
     * Report IM error
     * @param errorType type
     * @param errorModule module
     * @param errorTitle override title
     * @param errorCode code
     * @param errInfo info
     * @param th cause
     */
    public static void reportIM(String errorType,
                                String errorModule,String errorTitle,
                                int errorCode,
                                String errInfo,Throwable th){
        SJBExceptionBase error;
        if (SJBExceptionBase.ERROR_TYPE_IM.equals(errorType)) {
            error = new SJBExceptionIM(errorModule, errorCode, errInfo);
            error.setErrorTitle(errorTitle != null ?
                    errorTitle.toUpperCase() : errorTitle);
        }else{
            error = new SJBExceptionBase(errorType, errorModule, errorCode,errInfo);
        }
        error.setExceptionCause(th);
        ErrorCache.reportWithIm(error);
    }

    /**
     * report monitor IM error {@see ErrorConstants}
     * @param mType monitor type
     * @param mModule module
     * @param dftTitle default value
     * @param mCode code
     * @param mInfo info
     * @param mCause throwable
     */
    public static void reportMonitorIM(String mType,String mModule,
                                       String dftTitle,
                                       int mCode, String mInfo,
                                       Throwable mCause){
        SJBExceptionBase error;
        if (SJBExceptionBase.EMPTY_TYPE.equals(mType)) {
            error = new SJBMonitorIM(mModule, mCode, mInfo);
            error.setErrorTitle(dftTitle != null ?
                    dftTitle.toUpperCase() : dftTitle);
        }else{
            error= new SJBExceptionBase(mType,mModule,mCode,mInfo);
        }
        error.setExceptionCause(mCause);
        ErrorCache.reportWithIm(error);
    }

    /**
     * request server to upload accumulated errors
     * @param context ctx
     */
    private static void uploadCachedErrors(final Context context){
        JSONObject payload = ErrorCache.buildUploadPayload();
        if (payload == null) {
            return;
        }
        String errorPayload = payload.toString();
        ErrorApi.getInstance().reportError(context,
                errorPayload, new ErrorReportCallback(){
                    @Override
                    protected void onReportSuccess() {
                        super.onReportSuccess();
                        Logger2.debug("hwr  onReportSuccess");
                        if(ErrorCache.clearSentErrors()){
                            Logger2.debug("hwr  onDelSuccess, continue ErrorReport");
                            checkAndUpload(appContext);
                        } else {
                            Log.d("","ReportSuccess all");
                        }
                    }

                    @Override
                    protected void onReportFailure(int statusCode) {
                        super.onReportFailure(statusCode);
                        if (statusCode == 6000) {
                            if(ErrorCache.clearSentErrors()){
                                Logger2.debug("hwr  del wrong cache data, continue ErrorReport");
                                checkAndUpload(appContext);
                            }
                        }
                        Log.d("","onReportFailure");
                    }
                });
    }

    //自动上报错误, 调用点
    public static void checkAndUpload(Context context){
        // check network
        if(!NetworkUtils.isNetworkAvailable(context)) {
            Logger2.debug("hwr  checkNetwork false");
            return;
        }

        //检测是否已经本地记录了是否可以上报错误, 本地若有, 则进行上报
        if(ErrorCache.hasPendingErrors()){
            Logger2.debug("hwr  has errorcache，requestApi");
            uploadCachedErrors(context);
        } else {
            Logger2.debug("hwr  no error cache");
        }
    }
}
