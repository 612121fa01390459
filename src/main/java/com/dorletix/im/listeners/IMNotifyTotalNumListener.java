package com.dorletix.im.listeners;

/**
 * The total unread count changed.
 */
public interface IMNotifyTotalNumListener {
    void flushTotalNum(int total);
}
