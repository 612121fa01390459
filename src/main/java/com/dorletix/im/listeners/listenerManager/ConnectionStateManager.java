package com.dorletix.im.listeners.listenerManager;

import com.dorletix.im.listeners.ConnectionListener;
import com.dorletix.im.manager.MessageDispatcher;

/**
 * Listeners of the connection state and unread total (code 1013).
 */
public class ConnectionStateManager extends BaseListenerManager<ConnectionListener> {

    private static volatile ConnectionStateManager instance;

    public static ConnectionStateManager getInstance() {
        if (instance == null) {
            synchronized (ConnectionStateManager.class) {
                if (instance == null) {
                    instance = new ConnectionStateManager();
                }
            }
        }
        return instance;
    }

    /**
     * Posts the unread total to the listeners on the main thread.
     */
    public void notifyState(int count) {
        android.os.Message msg = new android.os.Message();
        msg.what = 1013;
        msg.obj = count;
        MessageDispatcher.getInstance().handler.sendMessage(msg);
    }
}
