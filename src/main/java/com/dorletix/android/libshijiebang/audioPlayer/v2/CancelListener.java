/*
 * Single callback that the player rows run when their cancel button is tapped.
 */
package com.dorletix.android.libshijiebang.audioPlayer.v2;

public interface CancelListener {
	void onCancel();
}
