package com.dorletix.im.listeners;

/**
 * The screens' name for SensitiveWordListener.
 */
public interface ReadReceiptListener extends SensitiveWordListener {
}
