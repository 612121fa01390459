package com.dorletix.im.listeners;

/**
 * Result of an HTTP exchange with the IM server (code 1022).
 */
public interface ContactUpdateListener {

    default void onSuccess() {
        onUpdateSuccess();
    }

    default void onUpdateSuccess() {
    }

    default void onFailure() {
        onUpdateFailed();
    }

    default void onUpdateFailed() {
    }
}
