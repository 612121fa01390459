/*
 * Callback pair reporting when audio identified by a tag starts and stops.
 */
package com.dorletix.android.libshijiebang.audioPlayer.v2;

public interface AudioPlayListener {
	 void onPlayStart(String audioTag);

	 void onPlayStop(String audioTag);
}
