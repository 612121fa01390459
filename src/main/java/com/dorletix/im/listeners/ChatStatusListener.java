package com.dorletix.im.listeners;

/**
 * The screens' name for SendMessageListener.
 */
public interface ChatStatusListener extends SendMessageListener {
}
