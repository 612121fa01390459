package com.dorletix.im.listeners.listenerManager;

import com.dorletix.im.listeners.SendMessageListener;

/**
 * Listeners of sent messages (codes 1010, 1015). ChatStatusManager is the screens' name for it.
 */
public class SendMessageManager extends BaseListenerManager<SendMessageListener> {

    private static volatile SendMessageManager instance;

    public static SendMessageManager getInstance() {
        if (instance == null) {
            synchronized (SendMessageManager.class) {
                if (instance == null) {
                    instance = new SendMessageManager();
                }
            }
        }
        return instance;
    }
}
