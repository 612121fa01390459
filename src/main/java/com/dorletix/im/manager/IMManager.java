package com.dorletix.im.manager;

import android.content.Context;

/**
 * Base of the older engine's managers (IMSYNCManager, IMNotificationManager): a context and a
 * reset.
 */
public abstract class IMManager {

    protected Context ctx;

    public void setContext(Context context) {
        this.ctx = context;
    }

    /**
     * Unregisters what the manager registered and stops what it started.
     */
    public abstract void reset();
}
