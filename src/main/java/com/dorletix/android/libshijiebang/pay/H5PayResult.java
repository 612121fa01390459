/*
 * Carries one Alipay H5 payment outcome, which PayHelper.payH5Url posts on EventBus.
 */
package com.dorletix.android.libshijiebang.pay;

import com.alipay.sdk.util.H5PayResultModel;

public class H5PayResult {
    public boolean  success;
    public H5PayResultModel payResult;
    public String    payUrl;
}
