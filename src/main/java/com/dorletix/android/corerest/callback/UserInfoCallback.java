package com.dorletix.android.corerest.callback;

/**
 * A {@link RequestCallback} whose caller waits for the user info (onSuccess(UserInfo)).
 */
public class UserInfoCallback extends RequestCallback {

    public UserInfoCallback(boolean loginState) {
        super(loginState);
    }
}
