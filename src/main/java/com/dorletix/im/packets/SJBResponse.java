/*
 * Extends the protocol Response with a flag for delivery over HTTP: isFromHttp() sets it,
 * fromHttp() reads it, and nothing here clears it.
 */
package com.dorletix.im.packets;

import com.dorletix.messaging.protocol.channel.Response;

/**
 * 对应协议里的Response
 */
public class SJBResponse extends Response {

    private static SJBResponse mInstance;
    private boolean isFromHttp;

    public boolean fromHttp() {
        return isFromHttp;
    }

    public void isFromHttp() {
        this.isFromHttp = true;
    }

    private static SJBResponse getInstance() {
        if (mInstance == null) {
            synchronized (SJBResponse.class) {
                if (mInstance == null) {
                    mInstance = new SJBResponse();
                }
            }
        }
        return mInstance;
    }

    /**
     * True only when push data exists and carries chat unread info.
     */
    public boolean hasUnread(){
        return getImPushData() != null && getImPushData().getChatUnread() != null;
    }
}
