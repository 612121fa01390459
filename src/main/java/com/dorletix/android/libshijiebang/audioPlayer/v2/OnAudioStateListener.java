/*
 * Callback pair, each method receiving an audio URL string, for playback starting and stopping.
 */
package com.dorletix.android.libshijiebang.audioPlayer.v2;

public interface OnAudioStateListener {
    void onStartPlay(String audioUrl);
    void onStopPlay(String audioUrl);
}
