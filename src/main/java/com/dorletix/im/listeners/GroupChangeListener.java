package com.dorletix.im.listeners;

/**
 * The screens' name for GroupListener.
 */
public interface GroupChangeListener extends GroupListener {
}
