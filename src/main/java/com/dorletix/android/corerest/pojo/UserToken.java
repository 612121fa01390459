package com.dorletix.android.corerest.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * Envelope whose data is a token answer (open id and access token).
 */
public class UserToken extends ResultModel {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        @SerializedName("open_id")
        private String openId;
        @SerializedName("access_token")
        private String token;

        public String getOpenId() {
            return openId;
        }

        public String getToken() {
            return token;
        }
    }
}
