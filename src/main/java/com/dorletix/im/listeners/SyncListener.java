package com.dorletix.im.listeners;

/**
 * Told when a heartbeat (SYNC) went unanswered (onLoadMore: log in again) and when a chat summary
 * was synced (onEmptyEvent).
 */
public interface SyncListener {

    default void onLoadMore() {
    }

    default void onEmptyEvent() {
    }
}
