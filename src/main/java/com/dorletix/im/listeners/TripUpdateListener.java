package com.dorletix.im.listeners;

/**
 * The screens' name for UnreadCountListener.
 */
public interface TripUpdateListener extends UnreadCountListener {
}
