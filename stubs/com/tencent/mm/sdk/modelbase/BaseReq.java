package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat open SDK's request base (not served): the transaction id.
 */
public abstract class BaseReq {
    public String transaction;
}
