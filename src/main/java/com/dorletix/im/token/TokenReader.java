/*
 * Exposes the saved access token and its openId through a lazily created singleton, reading the
 * token again from DorletixAccessTokenKeeper on each call.
 */
package com.dorletix.im.token;

import com.dorletix.android.corerest.oauth.DorletixAccessTokenKeeper;
import com.dorletix.android.corerest.pojo.DorletixAccessToken;
import com.dorletix.im.IMConfig;

public class TokenReader {

    public static TokenReader getInstance() {
        if (mInstance == null) {
            synchronized (TokenReader.class) {
                if (mInstance == null) {
                    mInstance = new TokenReader();
                }
            }
        }
        return mInstance;
    }

    private DorletixAccessToken mAccessToken;

    public String getOpenId() {
        // Reads the token twice, once for the null check and once for the field, and returns an
        // empty string when no token is saved.
        return getDorletixAccessToken() == null ? "" : getDorletixAccessToken().mOpenId;
    }

    /**
     * Reads through IMConfig.context on every call, so the result reflects the latest saved
     * token.
     */
    public DorletixAccessToken getDorletixAccessToken() {
        return DorletixAccessTokenKeeper.read(IMConfig.context);
    }

    public String getAccessToken() {
        // Same pattern as getOpenId: an empty string when no token is saved.
        return getDorletixAccessToken() == null ? "" : getDorletixAccessToken().mAccessToken;
    }

    private static TokenReader mInstance = null;
}
