/*
 * Access token data whose JSON keys are mapped by Gson annotations, plus a locally computed expiry
 * time that decides validity.
 */
package com.dorletix.android.corerest.pojo;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DorletixAccessToken implements Serializable {

    private static final long serialVersionUID = 378157331429294941L;

    public boolean isLogin;

    @SerializedName("expires_in")
    public String mExpiresIn;

    @SerializedName("refresh_token")
    public String mRefreshToken;

    @SerializedName("access_token")
    public String mAccessToken;

    @SerializedName("open_id")
    public String mOpenId;

    /**
     * Absolute expiry in epoch milliseconds; stays 0 until setupExpiresTime runs with a non-empty
     * expires_in.
     */
    public long mExpiresTime;

    /**
     * Converts expires_in seconds to an absolute time: "7200" gives now plus 7,200,000 ms, while a
     * non-numeric value adds 0, so the token expires at once.
     */
    public void setupExpiresTime() {
        if (!TextUtils.isEmpty(mExpiresIn)) {
            long expiresSec = 0;
            try {
                expiresSec = Long.parseLong(mExpiresIn) * 1000;
            } catch (Exception e) {
            }
            mExpiresTime = System.currentTimeMillis() + expiresSec;
        }
    }

    /**
     * True when either the access token or the refresh token is missing.
     */
    public boolean isEmtpy() {
        return TextUtils.isEmpty(mAccessToken) || TextUtils.isEmpty(mRefreshToken);
    }

    public boolean hasAccessToken() {
        return !TextUtils.isEmpty(mAccessToken);
    }

    public boolean hasOpenId() {
        return !TextUtils.isEmpty(mOpenId);
    }

    /**
     * Requires an access token, an open id, and an expiry that is set and still in the future.
     */
    public boolean isTokenValid() {
        return hasApiPermission() && mExpiresTime > 0 && System.currentTimeMillis() < mExpiresTime;
    }

    public boolean hasApiPermission() {
        return hasAccessToken() && hasOpenId();
    }

    @Override
    public String toString() {
        return "DorletixAccessToken{" +
                "mExpiresIn='" + mExpiresIn + '\'' +
                ", mRefreshToken='" + mRefreshToken + '\'' +
                ", mAccessToken='" + mAccessToken + '\'' +
                ", mOpenId='" + mOpenId + '\'' +
                ", mExpiresTime=" + mExpiresTime +
                '}';
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }
}
