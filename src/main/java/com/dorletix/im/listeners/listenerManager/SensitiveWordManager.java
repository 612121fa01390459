package com.dorletix.im.listeners.listenerManager;

import com.dorletix.im.listeners.SensitiveWordListener;

/**
 * Listeners of messages refused for a sensitive word (code 1012). ReadReceiptManager is the
 * screens' name for it.
 */
public class SensitiveWordManager extends BaseListenerManager<SensitiveWordListener> {

    private static volatile SensitiveWordManager instance;

    public static SensitiveWordManager getInstance() {
        if (instance == null) {
            synchronized (SensitiveWordManager.class) {
                if (instance == null) {
                    instance = new SensitiveWordManager();
                }
            }
        }
        return instance;
    }
}
