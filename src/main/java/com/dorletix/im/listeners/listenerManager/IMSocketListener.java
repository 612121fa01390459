package com.dorletix.im.listeners.listenerManager;

import com.dorletix.im.listeners.SocketListener;

/**
 * The older screens' name for SocketListener (they spell onSockectCreate and onSockectClose).
 */
public interface IMSocketListener extends SocketListener {
}
