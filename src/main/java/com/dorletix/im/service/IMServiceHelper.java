/*
 * Lets callers that use the OnIMServiceListner callbacks drive a private ChatService, adapting the
 * listener through wrap on every call. One ChatService lives per helper, so a second connect
 * re-sends the start command and replaces the receiver without binding again. unregisterActions
 * drops both the receiver and the binding.
 */
package com.dorletix.im.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

/**
 * The older screens' way to reach IMService, on top of ChatService.
 */
public class IMServiceHelper {

    public interface OnIMServiceListner {
        void onAction(String action, Intent intent, BroadcastReceiver broadcastReceiver);

        void onIMServiceConnected();
    }

    private final ChatService chatService = new ChatService();

    public boolean connect(Context context, List<String> actions, int priority, OnIMServiceListner listener) {
        return chatService.connect(context, actions, priority, wrap(listener));
    }

    public void registerActions(Context context, List<String> actions, int priority, OnIMServiceListner listener) {
        chatService.register(context, actions, priority, wrap(listener));
    }

    public void unregisterActions(Context context) {
        chatService.unregister(context);
    }

    /**
     * Overrides onReceive itself, so the default onBroadcast path is bypassed and every registered
     * action goes straight to onAction; onLogout keeps its empty default.
     */
    private ChatService.IMServiceListener wrap(final OnIMServiceListner listener) {
        return new ChatService.IMServiceListener() {
            @Override
            public void onReceive(String action, Intent intent, BroadcastReceiver receiver) {
                listener.onAction(action, intent, receiver);
            }

            @Override
            public void onConnected() {
                listener.onIMServiceConnected();
            }
        };
    }
}
