/*
 * Callback with one method, OnCancel, that takes no arguments and returns nothing.
 */
package com.dorletix.android.libshijiebang.audioPlayer.v2;

public interface OnCancelListener {
    void OnCancel();
}
