/*
 * Mutable value pairing a media URL with a playing flag; both fields change in place through the
 * setters, so every holder of the same instance sees each update.
 */
package com.dorletix.android.dorletix.trip.view.timeline;

/**
 * Timeline多媒体播放状态
 */
public class AudioPlayState {
    private String url;
    private boolean playing;

    public AudioPlayState(String url, boolean isPlay){
        this.url = url;
        playing = isPlay;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    @Override
    public String toString() {
        return "AudioPlayState [url=" + url + ", isPlay=" + playing + "]";
    }
}
