package com.dorletix.im.listeners;

/**
 * The uid answered to a parent-account query (code 1020).
 */
public interface ImMessageListener {
    void onChatCreated(long uid);
}
