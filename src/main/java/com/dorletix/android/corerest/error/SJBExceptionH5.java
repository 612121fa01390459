package com.dorletix.android.corerest.error;

/**
 * H5 page load error: the WebView's description and the failing url make up the info.
 */
public class SJBExceptionH5 extends SJBExceptionBase {

    public SJBExceptionH5(String type, String module, int errorCode, String description, String url) {
        super(type, module, errorCode, description + " url=" + url);
    }
}
