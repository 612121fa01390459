package com.dorletix.im.listeners.listenerManager;

/**
 * Another name for SensitiveWordManager: both names reach the one instance.
 */
public class ReadReceiptManager {

    private ReadReceiptManager() {
    }

    public static SensitiveWordManager getInstance() {
        return SensitiveWordManager.getInstance();
    }
}
