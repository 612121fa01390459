package com.dorletix.im.listeners;

/**
 * Socket state (code 1021). The engine calls onConnected, onDisconnected, onConnecting and
 * onConnectFailed; each passes on to the names the screens implement.
 */
public interface SocketListener {

    default void onConnected() {
        onSocketCreated();
    }

    default void onSocketCreated() {
        onSocketConnected();
    }

    default void onSocketConnected() {
        onSockectCreate();
    }

    default void onSockectCreate() {
    }

    default void onDisconnected() {
        onSocketClosed();
    }

    default void onSocketClosed() {
        onSockectClose();
    }

    default void onSockectClose() {
    }

    default void onConnecting() {
        onSocketConnecting();
    }

    default void onSocketConnecting() {
    }

    default void onConnectFailed() {
        onSocketConnectFailed();
    }

    default void onSocketConnectFailed() {
    }
}
