package com.dorletix.im.service;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.List;

/**
 * Connects a caller to the IM engine: starts and binds IMService, and registers broadcast
 * receivers for the engine's actions. One ChatService serves one caller.
 */
public class ChatService {

    /**
     * What a caller is told. Every method has a default, so a caller overrides only what it needs.
     */
    public interface IMServiceListener {

        /**
         * A registered action arrived.
         */
        default void onReceive(String action, Intent intent, BroadcastReceiver receiver) {
            onBroadcast(action, intent, receiver);
        }

        default void onBroadcast(String action, Intent intent, BroadcastReceiver receiver) {
        }

        /**
         * IMService is up and bound.
         */
        default void onConnected() {
        }

        default void onLogout() {
        }
    }

    private BroadcastReceiver receiver;
    private ServiceConnection connection;
    private Context boundContext;

    /**
     * Starts IMService, binds to it (listener.onConnected once bound) and registers the actions.
     */
    public boolean connect(Context context, List<String> actions, int priority, final IMServiceListener listener) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        registerReceiver(app, actions, priority, listener);
        Intent intent = new Intent(app, IMService.class);
        app.startService(intent);
        if (connection == null) {
            connection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    if (listener != null) {
                        listener.onConnected();
                    }
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                }
            };
            boundContext = app;
            return app.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        }
        return true;
    }

    public boolean start(Context context, List<String> actions, int priority, IMServiceListener listener) {
        return connect(context, actions, priority, listener);
    }

    public void register(Context context, List<String> actions, int priority, IMServiceListener listener) {
        registerReceiver(context, actions, priority, listener);
    }

    /**
     * Registers one receiver for the actions (none when the list is null or empty), passing each
     * to listener.onReceive. A second call replaces the first receiver.
     */
    public void registerReceiver(Context context, List<String> actions, int priority, final IMServiceListener listener) {
        if (actions == null || actions.isEmpty() || listener == null) {
            return;
        }
        unregisterReceiver();
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            if (!filter.hasAction(action)) {
                filter.addAction(action);
            }
        }
        if (priority != -1) {
            filter.setPriority(priority);
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                listener.onReceive(intent.getAction(), intent, this);
            }
        };
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        app.registerReceiver(receiver, filter);
        receiverContext = app;
    }

    private Context receiverContext;

    private void unregisterReceiver() {
        if (receiver != null && receiverContext != null) {
            try {
                receiverContext.unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
                // not registered any more
            }
        }
        receiver = null;
    }

    /**
     * Unregisters the receiver and unbinds from IMService.
     */
    public void unregister(Context context) {
        unregisterReceiver();
        if (connection != null && boundContext != null) {
            try {
                boundContext.unbindService(connection);
            } catch (IllegalArgumentException e) {
                // not bound any more
            }
            connection = null;
        }
    }
}
