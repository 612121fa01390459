package com.dorletix.im;

import android.content.Context;

import com.dorletix.im.packets.AuthManager;

/**
 * Sets the user of the IM engine from a screen that knows the uid (the H5 IM page).
 */
public class ImClient {

    private static ImClient instance;

    private ImClient() {
    }

    /**
     * The context is not needed: the engine keeps IMConfig.context.
     */
    public static synchronized ImClient getInstance(Context context) {
        if (instance == null) {
            instance = new ImClient();
        }
        return instance;
    }

    /**
     * Takes the uid (text) as the current IM user; a blank or non-numeric uid leaves it. type is
     * the user kind and is not used by the engine.
     */
    public void setUser(String uid, int type) {
        try {
            AuthManager.getInstance().setMyUid(Long.parseLong(uid));
        } catch (NumberFormatException e) {
            // not signed in
        }
    }

    public void setUser(long uid, int type) {
        AuthManager.getInstance().setMyUid(uid);
    }
}
