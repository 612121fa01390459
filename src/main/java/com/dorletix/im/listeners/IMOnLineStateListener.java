package com.dorletix.im.listeners;

import com.dorletix.im.pojo.IMUser;

/**
 * The older screens' name for OnlineStateListener.
 */
public interface IMOnLineStateListener extends OnlineStateListener {

    void notify(IMUser user);

    @Override
    default void onUserInfoChanged(IMUser user) {
        notify(user);
    }
}
