package com.dorletix.im.listeners;

/**
 * IM login result (code 1011). onLoginFailed passes on to the other names the screens use.
 */
public interface LoginListener {

    default void onLoginSuccess() {
    }

    default void onLoginFailed() {
        onLoginFailure();
    }

    default void onLoginFailure() {
        onLoginError();
    }

    default void onLoginError() {
    }

    default boolean isLoginListenerActive() {
        return true;
    }
}
