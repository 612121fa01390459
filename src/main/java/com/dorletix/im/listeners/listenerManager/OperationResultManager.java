/*
 * Turns the two outcomes of the HTTP fallback into a 1022 message for MessageDispatcher's handler.
 * Nothing here calls the listeners directly.
 */
package com.dorletix.im.listeners.listenerManager;

import com.dorletix.im.listeners.ContactUpdateListener;
import com.dorletix.im.manager.MessageDispatcher;

/**
 * Listeners of the HTTP fallback's results (code 1022), run on the main thread.
 */
public class OperationResultManager extends BaseListenerManager<ContactUpdateListener> {

    private static volatile OperationResultManager instance;

    public static OperationResultManager getInstance() {
        if (instance == null) {
            synchronized (OperationResultManager.class) {
                if (instance == null) {
                    instance = new OperationResultManager();
                }
            }
        }
        return instance;
    }

    public void notifySuccess() {
        post("success");
    }

    public void notifyFailure() {
        post("failure");
    }

    /**
     * Both outcomes use what 1022 and differ only in obj, the string "success" or "failure".
     */
    private void post(String result) {
        android.os.Message msg = new android.os.Message();
        msg.what = 1022;
        msg.obj = result;
        MessageDispatcher.getInstance().handler.sendMessage(msg);
    }
}
