/*
 * Tracks the IM socket's connection state in one lazily created instance and broadcasts every
 * change. Each socket callback sets the state, logs, and then posts the state through
 * MessageDispatcher's handler. Closing the socket or failing to connect also resets IMLoginManager
 * to NULL.
 */
package com.dorletix.im.listeners;

import com.dorletix.android.common.utils.Logger2;
import com.dorletix.im.listeners.listenerManager.BaseListenerManager;
import com.dorletix.im.listeners.listenerManager.IMLoginManager;
import com.dorletix.im.manager.MessageDispatcher;
import com.dorletix.im.packets.SJBResponse;

public class IMSocketManager extends BaseListenerManager<SocketListener> {

    private static IMSocketManager instance = null;

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static IMSocketManager getInstance() {
        if (instance == null) {
            synchronized (IMSocketManager.class) {
                if (instance == null) {
                    instance = new IMSocketManager();
                }
            }
        }
        return instance;
    }

    public enum State {
        CONNECTED,
        CONNECTING,
        DISCONNECT,
        DISCONNECTFAIL,
        NULL
    }

    /**
     * NULL until the first socket callback arrives.
     */
    private State state = State.NULL;

    /**
     * Responses are ignored, so this state changes only through the socket callbacks.
     */
    @Override
    public void handleResponse(SJBResponse response) {

    }


    public void onSocketCreated() {
        state = State.CONNECTED;
        Logger2.log("onSockectCreated");
        notifyState();
    }

    public void onSocketClosed() {
        state = State.DISCONNECT;
        // Login is reset before posting, so handlers of the queued message already see the NULL
        // login state.
        IMLoginManager.getInstance().setState(IMLoginManager.State.NULL);
        Logger2.log("onSockectClose");
        notifyState();
    }

    public void onSocketConnecting() {
        state = State.CONNECTING;
        Logger2.log("onSockectConnecting");
        notifyState();
    }

    public void onSocketConnectFailed() {
        state = State.DISCONNECTFAIL;
        IMLoginManager.getInstance().setState(IMLoginManager.State.NULL);
        Logger2.log("onSocketConnectFail");
        notifyState();
    }

    /**
     * The listeners are told on the main thread (code 1021, the state's name).
     */
    private void notifyState() {
        android.os.Message msg = new android.os.Message();
        msg.what = 1021;
        // The name string is sent rather than the enum, for example "CONNECTING".
        msg.obj = state.name();
        MessageDispatcher.getInstance().handler.sendMessage(msg);
    }

    /**
     * Reads the field directly, so it can already hold a newer state than a message still queued.
     */
    public State getState() {
        return state;
    }
}
