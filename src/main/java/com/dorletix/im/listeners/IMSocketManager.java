package com.dorletix.im.listeners;

import com.dorletix.android.common.utils.LogUtil;
import com.dorletix.im.listeners.listenerManager.BaseListenerManager;
import com.dorletix.im.listeners.listenerManager.IMLoginManager;
import com.dorletix.im.listeners.listenerManager.IMSocketListener;
import com.dorletix.im.packets.SJBResponse;

public class IMSocketManager extends BaseListenerManager<IMSocketListener> {

    private static IMSocketManager instance = null;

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
     * Stays NULL until the first socket callback arrives.
     */
    private State state = State.NULL;

    @Override
    public void handleResponse(SJBResponse response) {

    }


    public void onSocketCreated() {
        // The state is set before listeners run, so a listener that calls getState sees the new
        // value.
        state = State.CONNECTED;
        LogUtil.log("onSockectCreated");
        for (IMSocketListener listener : listeners) {
            listener.onSocketCreated();
        }
    }

    public void onSocketClosed() {
        state = State.DISCONNECT;
        // Losing the socket also resets the login state to NULL, so listeners notified below
        // already see a logged-out session.
        IMLoginManager.getInstance().setState(IMLoginManager.State.NULL);
        LogUtil.log("onSockectClose");
        for (IMSocketListener listener : listeners) {
            listener.onSocketClosed();
        }
    }

    public void onSocketConnecting() {
        state = State.CONNECTING;
        LogUtil.log("onSockectConnecting");
        for (IMSocketListener listener : listeners) {
            listener.onSocketConnecting();
        }
    }

    public void onSocketConnectFail() {
        state = State.DISCONNECTFAIL;
        // A failed connect clears the login state the same way a close does.
        IMLoginManager.getInstance().setState(IMLoginManager.State.NULL);
        LogUtil.log("onSocketConnectFail");
        for (IMSocketListener listener : listeners) {
            listener.onSocketConnectFail();
        }
    }

    public State getState() {
        return state;
    }
}
