package com.alipay.sdk.util;

/**
 * Stand-in for the Alipay SDK's H5 payment result (alipaysdk is not served): the page to return
 * to. An empty return url means nothing was paid.
 */
public class H5PayResultModel {

    private final String returnUrl;

    public H5PayResultModel(String returnUrl) {
        this.returnUrl = returnUrl;
    }

    public String getReturnUrl() {
        return returnUrl;
    }

    /** The page to return to, under the name HelperH5Activity reads. */
    public String getUrl() {
        return returnUrl;
    }
}
