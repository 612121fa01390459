package com.dorletix.im.listeners.listenerManager;

import com.dorletix.im.packets.SJBResponse;

import java.util.HashSet;

/**
 * A set of listeners of one kind. getListeners returns a copy, so a listener may add or remove
 * listeners while it is being called.
 */
public class BaseListenerManager<T> {

    protected HashSet<T> listeners = new HashSet<T>();

    public synchronized void addListener(T listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(T listener) {
        listeners.remove(listener);
    }

    public void add(T listener) {
        addListener(listener);
    }

    public void remove(T listener) {
        removeListener(listener);
    }

    public synchronized HashSet<T> getListeners() {
        return new HashSet<T>(listeners);
    }

    public void handleResponse(SJBResponse response) {
    }
}
