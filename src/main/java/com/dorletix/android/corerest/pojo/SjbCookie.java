package com.dorletix.android.corerest.pojo;

/**
 * One entry of "cookies" in the /user/ticket/ answer; mExpireTime is stamped from "expireTime".
 */
public class SjbCookie {
    public String name;
    public String value;
    public String domain;
    public String path;
    public String maxAge;
    public long mExpireTime;

    public SjbCookie() {
    }
}
