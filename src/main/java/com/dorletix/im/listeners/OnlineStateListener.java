package com.dorletix.im.listeners;

import com.dorletix.im.pojo.IMUser;

/**
 * A user's online state or info changed (code 1008).
 */
public interface OnlineStateListener {

    default void onOnlineStateChanged(IMUser user) {
        onUserInfoChanged(user);
    }

    default void onUserInfoChanged(IMUser user) {
    }
}
