/*
 * Holds the login listeners and a login state that several threads read and write.
 * PacketDispatchThread sets SUCCESS or ERROR from the server's answers, and notifyLoginError sets
 * ERROR itself before posting 1011 to MessageDispatcher's handler.
 */
package com.dorletix.im.listeners.listenerManager;

import com.dorletix.im.listeners.LoginListener;
import com.dorletix.im.manager.MessageDispatcher;

/**
 * Listeners of the IM login (code 1011) and the login state.
 */
public class IMLoginManager extends BaseListenerManager<LoginListener> {

    public enum State {
        SUCCESS,
        ERROR,
        NULL
    }

    private static volatile IMLoginManager instance;

    /**
     * Stays NULL until setState or notifyLoginError changes it. It is volatile, so the main thread
     * reads the value the dispatch thread wrote.
     */
    private volatile State state = State.NULL;

    public static IMLoginManager getInstance() {
        if (instance == null) {
            synchronized (IMLoginManager.class) {
                if (instance == null) {
                    instance = new IMLoginManager();
                }
            }
        }
        return instance;
    }

    public void addLoginListener(LoginListener listener) {
        addListener(listener);
    }

    public void removeLoginListener(LoginListener listener) {
        removeListener(listener);
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
    }

    /**
     * The login went unanswered: the listeners are told on the main thread.
     */
    public void notifyLoginError() {
        // Set before the post, so a listener that reads getState while handling the 1011 message
        // already sees ERROR.
        state = State.ERROR;
        android.os.Message msg = new android.os.Message();
        msg.what = 1011;
        msg.obj = "error";
        MessageDispatcher.getInstance().handler.sendMessage(msg);
    }
}
