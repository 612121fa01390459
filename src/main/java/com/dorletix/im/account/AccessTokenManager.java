/*
 * Gives the IM layer the signed-in user's token data through a lazily created singleton. Each
 * getter reads from TokenStorage with IMConfig.context and keeps no copy. The id and value getters
 * return an empty string when no token is stored.
 */
package com.dorletix.im.account;

import com.dorletix.android.corerest.auth.TokenStorage;
import com.dorletix.android.corerest.pojo.DorletixAccessToken;
import com.dorletix.im.IMConfig;

public class AccessTokenManager {

    private static AccessTokenManager instance;

    public static AccessTokenManager getInstance() {
        if (instance == null) {
            synchronized (AccessTokenManager.class) {
                if (instance == null) {
                    instance = new AccessTokenManager();
                }
            }
        }
        return instance;
    }

    private DorletixAccessToken token;


    public String getOpenId() {
        // Loads the stored token twice, once for the null check and once for the field.
        return getAccessToken() == null ? "" : getAccessToken().mOpenId;
    }

    public DorletixAccessToken getAccessToken() {
        return TokenStorage.loadToken(IMConfig.context);
    }

    public String getAccessTokenValue() {
        return getAccessToken() == null ? "" : getAccessToken().mAccessToken;
    }

    public String getTokenString() {
        return TokenStorage.loadVToken(IMConfig.context);
    }


}
